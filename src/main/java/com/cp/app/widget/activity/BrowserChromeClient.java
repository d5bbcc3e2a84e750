/*
 * Mirrors a WebView's load progress onto the owning WebBrowserActivity's progress bar, which must
 * exist before any page loads.
 */
package com.cp.app.widget.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    
    final WebBrowserActivity activity;
    
    BrowserChromeClient(WebBrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar becomes GONE. Later loads re-show it whenever it is not visible.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (View.VISIBLE != activity.progressBar.getVisibility()) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            // Progress runs from 0 to 100, and each value below 100 moves the bar to that
            // position.
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
    
}
