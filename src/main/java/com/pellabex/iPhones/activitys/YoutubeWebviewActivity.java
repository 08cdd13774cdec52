/*
 * Loads the page URL stored by YoutubeActivity into a WebView with JavaScript, a wide viewport and
 * pinch zoom enabled; links clicked in the page open in the same WebView.
 */
package com.pellabex.iPhones.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.mApp;

public class YoutubeWebviewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_webview);

        webView = findViewById(R.id.webView);
        // A WebChromeClient is set so the page can use browser features such as JavaScript
        // dialogs.
        webView.setWebChromeClient(new WebChromeClient());

        // Returning false makes the WebView load each link itself instead of handing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // let the WebView itself load every requested url
                return false;
            }
        });


        final WebSettings webSettings = webView.getSettings();
        // Presents the WebView as a desktop browser; overview mode, the wide viewport and the 50
        // percent initial scale then fit the page to the screen.
        webSettings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webView.setInitialScale(50);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // The URL is the message YoutubeActivity stored just before starting this screen.
        webView.loadUrl(mApp.getShareYoutube());

    }


    @Override
    public void onBackPressed() {
        // Default back handling closes the screen; it does not step back through the WebView's
        // history.
        super.onBackPressed();
    }
}
