// Stand-in for the maker's plugin library (com.keyi.middleplugin): tells the user that the server
// has signed this account out (code -99).
package com.keyi.middleplugin.utils;

import android.content.Context;
import android.widget.Toast;

public class OfflineNoticeUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
