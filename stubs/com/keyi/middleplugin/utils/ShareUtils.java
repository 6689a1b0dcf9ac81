// Stand-in for the maker's utility library (com.keyi.middleplugin): sharing hands on to Android's share sheet.
package com.keyi.middleplugin.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /** Shares title, text and url as plain text; the picture is not attached. */
    public static void share(Activity activity, String title, String text, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
