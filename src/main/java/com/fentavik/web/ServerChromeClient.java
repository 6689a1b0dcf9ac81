/*
 * Passes the WebView's file-chooser request straight to the callback given at construction and
 * returns its answer, so the screen decides whether it handles the chooser and must then answer
 * filePathCallback.
 */
package com.fentavik.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file input to the screen that shows it.
 */
public class ServerChromeClient extends WebChromeClient {

    public interface FileChooserCallback {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }

    private final FileChooserCallback callback;

    public ServerChromeClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells WebView the chooser is handled and filePathCallback will be
        // answered.
        return callback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
