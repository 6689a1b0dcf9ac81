package com.fentavik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fentavik.activity.login.LoginActivity;
import com.fentavik.utils.ClickUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the backend stand-in on a free port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;

    @Before
    public void startServer() {
        // ClickUtils keeps its last tap time across tests, while each test's clock starts again.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -500L);
        server = BackendServer.start(0);
        System.setProperty("fentavik.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** One record of the backend stand-in's store, to give it a value its seed lacks. */
    @SuppressWarnings("unchecked")
    protected JsonObject record(String list, int index) {
        return ((Map<String, List<JsonObject>>) ReflectionHelpers.getField(server, "store")).get(list).get(index);
    }

    /** Runs the main looper until the condition holds, while the requests run on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the app's own login screen. */
    protected static LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    protected static void logIn() {
        LoginActivity login = logIn("demo", "123456");
        waitUntil(login::isFinishing);
    }
}
