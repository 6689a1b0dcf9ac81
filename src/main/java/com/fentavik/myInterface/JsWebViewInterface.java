package com.fentavik.myInterface;

/**
 * What a page may call on its screen through the WebView's JavaScript bridge.
 */
public interface JsWebViewInterface {

    /** Sets the screen's title to the page's. */
    void setTitle(String title);
}
