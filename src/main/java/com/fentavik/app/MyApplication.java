/*
 * At process start it keeps itself as a static instance, initialises UserSession, and starts
 * InitializeService with a fixed action.
 */
package com.fentavik.app;

import android.app.Application;
import android.content.Intent;

import com.fentavik.service.InitializeService;

import com.ky.syntask.utils.UserSession;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The session is ready before the service is started.
        UserSession.init(this);
        Intent intent = new Intent(this, InitializeService.class);
        intent.setAction("com.fentavik.app.init.service");
        startService(intent);
    }
}
