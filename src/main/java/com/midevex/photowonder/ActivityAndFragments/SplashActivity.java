/*
 * Launcher screen with no layout of its own. When ConnectionChecker reports a connected network,
 * it creates the interstitial and starts loading it. In every case it then opens MainActivity and
 * finishes itself, so Back does not return here.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.midevex.photowonder.R;
import com.midevex.photowonder.classes.ConnectionChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: when connected it loads the interstitial that EditingActivity shows after a save,
 * then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Static so another screen can reach it; stays null when the device was offline at launch.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new ConnectionChecker(this).isConnectingToInternet()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
