/*
 * Routes every link the home page's web view would follow to FirstActivity.openUrl.
 */
package com.evnonex.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of FirstActivity's home page ad area: the page loads in the web view, links it follows
 * open outside the app.
 */
public class HomeWebViewClient extends WebViewClient {

    private final FirstActivity activity;

    public HomeWebViewClient(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.openUrl(url);
        // Returning true marks the load as handled, so the web view stays on its current page.
        return true;
    }
}
