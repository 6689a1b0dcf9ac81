/*
 * Robolectric checks of what the application does at start-up and what its manifest registers: the
 * start must have launched InitializeService with its init action, and a push receive-message
 * broadcast for this package must resolve to MyJPushMessageReceiver.
 */
package com.fentavik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentavik.service.InitializeService;
import com.fentavik.tjkjcg.MyJPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpStartsTheInitializeServiceAndThePushReceiverIsRegistered() {
        // Robolectric creates the application before the test runs, so the service start is
        // already recorded and only has to be read back.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.fentavik.app.init.service", started.getAction());

        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage("com.fentavik");
        assertEquals(MyJPushMessageReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
    }
}
