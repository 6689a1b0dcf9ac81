package com.fentavik.web;

import android.app.Activity;

/**
 * The page's "Android" object. The pages the app shows call none of its methods yet.
 */
public class JsBridge {
    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }
}
