/*
 * Robolectric tests of the login screen: a right password saves the session in UserSession and
 * finishes with RESULT_OK, while an empty or wrong password leaves the screen open.
 */
package com.fentavik.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fentavik.ServerTestBase;
import com.ky.syntask.utils.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void rightPasswordSavesTheSessionAndReturnsOk() {
        LoginActivity login = logIn("demo", "123456");
        waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSession.isLogin());
        assertEquals("demo", UserSession.getAccount());
    }

    @Test
    public void emptyFieldOrWrongPasswordGivesMessageAndKeepsTheScreen() {
        LoginActivity login = logIn("demo", "");
        // The empty-field check toasts at once, without any wait.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login = logIn("demo", "654321");
        // The wrong-password message arrives later than the tap, so the test waits for the toast.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLogin());
    }
}
