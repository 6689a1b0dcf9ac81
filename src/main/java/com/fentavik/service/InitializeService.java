/*
 * IntentService that sets up JPush push messaging, the SImagePicker image picker and Umeng
 * analytics once it receives an intent carrying the matching init action. The work runs on the
 * service's worker thread, not the main thread.
 */
package com.fentavik.service;

import android.app.IntentService;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.imnjh.imagepicker.PickerConfig;
import com.imnjh.imagepicker.SImagePicker;
import com.keyi.middleplugin.picker.PickerImageLoader;
import com.fentavik.R;
import com.fentavik.app.MyApplication;
import com.fentavik.utils.AppLog;
import com.umeng.commonsdk.UMConfigure;

/**
 * App初始化服务
 */
public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored, so starting the service without this exact
        // action string does nothing.
        if (intent != null && "com.fentavik.app.init.service".equals(intent.getAction())) {
            initSdks();
        }
    }

    private void initSdks() {
        AppLog.log("InitializeService", "appInit");
        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush

        PickerConfig.Builder builder = new PickerConfig.Builder();
        builder.setAppContext(this);
        builder.setImageLoader(new PickerImageLoader());
        builder.setToolbaseColor(getResources().getColor(R.color.theme_color));
        SImagePicker.init(builder.build());
        // Umeng gets the application context rather than this service, which stops once the intent
        // is handled.
        UMConfigure.init(MyApplication.getInstance().getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
