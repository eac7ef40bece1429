package com.telmeto.sevenMinutes.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebProgressChromeClient(WebActivity webActivity) {
        activity = webActivity;
    }

    /**
     * newProgress is the load progress from 0 to 100, passed straight to the bar.
     */
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
