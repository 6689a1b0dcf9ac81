package com.fentavik.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.R;

/**
 * A web page under a title bar: extras "com.fentavik.string" the url and "title" the title.
 */
public class WebViewActivity extends SideTransitionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getIntent().getStringExtra("title"), R.layout.web_view_activity_layout, false, 0);
        WebView webView = (WebView) findViewById(R.id.wv_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(INTENT_KEY));
    }
}
