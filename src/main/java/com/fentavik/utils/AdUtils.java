package com.fentavik.utils;

import android.content.Context;
import android.content.Intent;

import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.WebViewActivity;

/**
 * 广告链接: a banner's link opens as a web page.
 */
public class AdUtils {

    public static void openAdLink(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(BaseActivity.INTENT_KEY, url);
        context.startActivity(intent);
    }
}
