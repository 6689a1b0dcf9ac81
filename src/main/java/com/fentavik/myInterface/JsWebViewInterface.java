package com.fentavik.myInterface;

/**
 * What a page's script may call on the screen that shows it.
 */
public interface JsWebViewInterface {
    /** Sets the screen's title; called on the WebView's own thread. */
    void setTitle(String title);
}
