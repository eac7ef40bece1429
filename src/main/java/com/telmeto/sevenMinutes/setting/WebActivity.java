/*
 * Shows the page named by the "link" extra, with the "title" extra on the toolbar and JavaScript
 * turned on. Load progress reaches progressBar through WebProgressChromeClient, and WebPageClient
 * is set as the view client. Back steps through the WebView history first. Only at the first page
 * does it clear the cache and close. The toolbar home button clears the cache and closes at once.
 */
package com.telmeto.sevenMinutes.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

public class WebActivity extends ParentActivity {
    private LinearLayout adLayout;
    /**
     * Package-private so WebProgressChromeClient can set its progress from 0 to 100.
     */
    ProgressBar progressBar;

    private WebView webView;

    public WebActivity() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.web);
        AnalyticsUtils.trackScreen(this, "\u6d4f\u89c8\u7f51\u9875\u754c\u9762");

        String title = getIntent().getStringExtra("title");
        // getStringExtra returns null when an extra is absent, so the title and URL are null
        // unless the caller supplies them.
        String link = getIntent().getStringExtra("link");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);

        adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebProgressChromeClient(this));
        webView.loadUrl(link);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showBanner(this, adLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Passing true clears the disk cache files as well as the in-memory cache before
                // closing.
                webView.clearCache(true);
                finish();
                break;
        }
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves back one history entry while one exists. Only at the first page is the
            // cache cleared and the screen closed.
            if (webView.canGoBack())
                webView.goBack();
            else {
                webView.clearCache(true);
                finish();
            }
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }
}
