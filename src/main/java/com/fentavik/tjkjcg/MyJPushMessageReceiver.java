/*
 * JPush callback receiver that forwards each alias, tag-check and tag operation result to the
 * JPushOperatorHelper singleton, then calls the superclass handler. The two tag callbacks also log
 * the message's tags and error code to logcat under the class name.
 */
package com.fentavik.tjkjcg;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.keyi.middleplugin.utils.JPushOperatorHelper;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper runs before super, so it sees each result first.
        JPushOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // These log lines carry the alias callback's name, so search logcat for that text to find
        // tag-check and tag results too.
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getTags()= " + jPushMessage.getTags());
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getErrorCode()= " + jPushMessage.getErrorCode());
        JPushOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getTags()= " + jPushMessage.getTags());
        Log.d("MyJPushMessageReceiver", "onAliasOperatorResult jPushMessage.getErrorCode()= " + jPushMessage.getErrorCode());
        JPushOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
