/*
 * Shows a web page in a WebView with JavaScript on, and sets the title bar to each title the page
 * reports. Subclasses change only the url, through getPageUrl; this screen reads it from the
 * INTENT_KEY extra, which start fills.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.R;

/**
 * 线下活动网页: shows the page whose url comes in "com.fentavik.string"; the title follows the
 * page's own title. The other web page screens give their url through getPageUrl.
 */
public class OfflineActionActivity extends SideTransitionBaseActivity {
    protected WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, OfflineActionActivity.class);
        intent.putExtra(INTENT_KEY, url);
        context.startActivity(intent);
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra(INTENT_KEY);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.action_detail), R.layout.web_page_layout, false, 0);
        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView, which builds the back
        // stack that onBackAction walks.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        webView.loadUrl(getPageUrl());
    }

    @Override
    protected void onBackAction() {
        // Back and the title's back button step through the page history first, and finish the
        // screen only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
