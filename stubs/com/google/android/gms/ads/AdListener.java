/*
 * Stand-in for Google Mobile Ads, which no registry here serves: the ad callbacks the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
