/*
 * Shows a remote privacy page in a WebView when connected, and otherwise shows only a toast. A
 * toolbar with a white up arrow closes the activity. loadPage installs a client that keeps link
 * navigation inside the WebView and shows a loading dialog that is cleared when a page finishes.
 * Back moves through the WebView's history before leaving the activity.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midevex.photowonder.R;
import com.midevex.photowonder.classes.ConnectionChecker;

public class PrivacyActivity extends AppCompatActivity {
    WebView webView;
    Toolbar toolbar;
    ConnectionChecker networkChecker;
    boolean isConnected;
    /**
     * The client is installed before loadUrl so that it handles the first load.
     */
    private void loadPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;
            public void onLoadResource(WebView view, String url) {
                // The dialog is created only on the first resource load after a null reset, so
                // each page shows a single dialog however many resources it loads.
                if (progressDialog == null) {
                    try {
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    }catch(Exception e) {
                        e.printStackTrace();
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    }
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }
            public void onPageFinished(WebView view, String url) {
                try{
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if(progressDialog.isShowing()){
                        progressDialog.cancel();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Resetting to null lets the next page load create and show a new dialog.
                    progressDialog = null;
                } catch (Exception exception){
                    exception.printStackTrace();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Walks back through pages visited inside the WebView before leaving the activity.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        networkChecker = new ConnectionChecker(this);
        isConnected = networkChecker.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar_web);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webvw_show);
        webView.setHorizontalScrollBarEnabled(false);
        // Offline there is only a toast; the WebView stays blank and the page is not loaded later.
        if (isConnected) {
            loadPage("https://apps.example/appprivacy.html");
        } else {
            Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
        }
        webView.setOnTouchListener(null);
        // Consuming long clicks and disabling them stops the WebView's selection and context menu
        // from appearing.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }
}
