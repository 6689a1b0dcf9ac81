package com.fentavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentavik.service.InitializeService;
import com.fentavik.tjkjcg.MyJPushMessageReceiver;
import com.imnjh.imagepicker.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpRunsTheInitializeServiceAndThePushReceiverIsRegistered() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.fentavik.app.init.service", started.getAction());

        ReflectionHelpers.setStaticField(f.class, "config", null);
        Robolectric.buildIntentService(InitializeService.class, started).create().get().onStart(started, 1);
        long end = System.currentTimeMillis() + 5000;
        while (ReflectionHelpers.getStaticField(f.class, "config") == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertNotNull(ReflectionHelpers.getStaticField(f.class, "config"));

        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage("com.fentavik");
        assertEquals(MyJPushMessageReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
    }
}
