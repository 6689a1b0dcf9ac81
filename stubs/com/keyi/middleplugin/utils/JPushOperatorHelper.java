// Stand-in for the maker's plugin library (com.keyi.middleplugin): where the app hands the push
// SDK's alias and tag results; with no push service they are only logged.
package com.keyi.middleplugin.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

public class JPushOperatorHelper {
    private static final JPushOperatorHelper INSTANCE = new JPushOperatorHelper();

    public static JPushOperatorHelper getInstance() {
        return INSTANCE;
    }

    private void log(String operation, JPushMessage message) {
        Log.d("JPushOperatorHelper", operation + " errorCode=" + message.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("checkTag", message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }
}
