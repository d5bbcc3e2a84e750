/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into the view, and
 * returning true tells the WebView that the host handled it.
 */
package com.cp.app.widget.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    
    final WebBrowserActivity activity;
    
    BrowserWebViewClient(WebBrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
    
}
