/*
 * Shows the page at ApiConfig's platformDataUrl in a single WebView with JavaScript on.
 * setupWebView sets caching, zoom, mixed content and SSL-error handling before it loads that URL.
 * onPause and onResume pass the activity lifecycle on to the WebView through reflection, so the
 * page pauses and resumes with the screen.
 */
package com.fentavik.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.utils.NetworkUtil;
import com.fentavik.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlatformDataActivity extends SideTransitionBaseActivity {
    private WebView webView;

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_com_webview);
        setupWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        WebChromeClient chromeClient = new WebChromeClient();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);

        // With a network the cache is bypassed so fresh data is fetched; offline, the default mode
        // lets cached copies be used.
        webSettings.setCacheMode(NetworkUtil.isNetworkAvailable(this) ? WebSettings.LOAD_NO_CACHE
                : WebSettings.LOAD_DEFAULT);

        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Set after the built-in controls are turned on, so zooming still stays disabled.
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed content mode only exists from Lollipop on; it blocks http resources inside https
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(ApiConfig.getInstance().platformDataUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.platform_data), R.layout.single_webview_layout, false, 0);

        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // Called through reflection; each possible failure, including a missing method, is
                // only logged, so the activity keeps running.
                Method pauseMethod = webView.getClass().getMethod("onPause");
                pauseMethod.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                Method resumeMethod = webView.getClass().getMethod("onResume");
                resumeMethod.invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
