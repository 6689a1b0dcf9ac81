/*
 * Robolectric tests that drive the account screens (base info, settings, about, change password
 * and bind mobile) against the test server and check what each screen shows and what ends up in
 * UserSession. Each test builds real activities, types into fields, clicks views, and either
 * asserts at once, for checks the screen makes before any request, or uses waitUntil for results
 * that come back from the server. Tests that need a signed-in user call logIn first. UserSession
 * is the shared state read after each flow to prove its effect.
 */
package com.fentavik.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.baseinfo.BaseInfoActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.ChangePasswordActivity;
import com.fentavik.activity.login.LoginActivity;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.utils.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ServerTestBase {

    /**
     * Casts the found view to TextView, so it also reads EditText fields, which extend it. An id
     * naming a non-text view throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, the way the screens read it back on submit.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void baseInfoShowsTheServersUserAndSavesTheChanges() {
        logIn();
        // Puts a stale show name into the cached session so the wait below proves the screen
        // replaces it with the server's value.
        LoginResponse.LoginInfo stale = UserSession.getLoginInfo();
        stale.showName = "旧名";
        UserSession.saveLoginInfo(stale);

        BaseInfoActivity info = Robolectric.setupActivity(BaseInfoActivity.class);
        assertEquals("demo", text(info, R.id.tv_base_info_account));
        // The account is asserted right after setup, but the show name comes back asynchronously,
        // so it is polled.
        waitUntil(() -> "张明".equals(text(info, R.id.et_base_info_show_name)));
        assertEquals("13800000001", text(info, R.id.tv_base_info_mobile));
        assertEquals("天津市 天津市 滨海新区", text(info, R.id.tv_base_info_address));

        type(info, R.id.et_base_info_show_name, "明哥");
        type(info, R.id.et_base_info_unit, "滨海研究院");
        // The right-hand title text is the save action; the activity finishing shows the save
        // succeeded.
        info.findViewById(R.id.base_right_text).performClick();
        waitUntil(info::isFinishing);
        assertEquals("明哥", UserSession.getShowName());
        // A fresh screen must load the unit again, which shows it was stored beyond this activity,
        // since the session is only checked for the show name.
        BaseInfoActivity again = Robolectric.setupActivity(BaseInfoActivity.class);
        waitUntil(() -> "滨海研究院".equals(text(again, R.id.et_base_info_unit)));
    }

    @Test
    public void baseInfoNeedsAShowName() {
        logIn();
        BaseInfoActivity info = Robolectric.setupActivity(BaseInfoActivity.class);
        // A lone space is rejected like an empty name. The toast is asserted without waiting, so
        // the check happens before any request.
        type(info, R.id.et_base_info_show_name, " ");
        info.findViewById(R.id.base_right_text).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void settingsLogOutClearsTheSession() {
        logIn();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.tv_setting_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logout takes effect synchronously: the session is cleared and the screen finishes within
        // the click.
        setting.findViewById(R.id.tv_setting_logout).performClick();
        assertFalse(UserSession.isLogin());
        assertTrue(setting.isFinishing());

        // After logout a new settings screen hides logout, sends change password to LoginActivity
        // instead, and still opens About.
        setting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.tv_setting_logout).getVisibility());
        setting.findViewById(R.id.tv_setting_change_password).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.tv_setting_about).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("科技成果", text(about, R.id.tv_about_name));
        assertEquals("版本 1.0", text(about, R.id.tv_about_version));
    }

    @Test
    public void changePasswordChecksFieldsAndTheOldPassword() {
        logIn();
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        // Empty fields are checked in order, old password first, then new, each giving its toast
        // at once.
        change.findViewById(R.id.tv_change_password_submit).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_password, "000000");
        change.findViewById(R.id.tv_change_password_submit).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_password, "abcdef");
        change.findViewById(R.id.tv_change_password_submit).performClick();
        // A wrong old password is only found out by the server, so the toast is awaited and the
        // screen stays open.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.et_old_password, "123456");
        change.findViewById(R.id.tv_change_password_submit).performClick();
        waitUntil(change::isFinishing);
        // Dropping the session and logging in with the new password proves the server stored the
        // change.
        UserSession.clear();
        LoginActivity login = logIn("demo", "abcdef");
        waitUntil(login::isFinishing);
        assertTrue(UserSession.isLogin());
    }

    @Test
    public void bindMobileAsPublishersOpenIt() {
        waitUntil(logIn("lina", "123456")::isFinishing);
        // The screen gets a "type" extra of 3, the value this test uses for publishers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileActivity.class).putExtra("type", 3);
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        bind.findViewById(R.id.tv_bind_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_bind_mobile, "13800000009");
        bind.findViewById(R.id.tv_bind_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Sending the code goes through the server; the test then reads that number's code back
        // from the server instead of fixing it in advance.
        bind.findViewById(R.id.tv_bind_send_code).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_bind_code, server.smsCode("13800000009"));
        bind.findViewById(R.id.tv_bind_submit).performClick();
        waitUntil(bind::isFinishing);
        // A successful bind updates the mobile number held in the session.
        assertEquals("13800000009", UserSession.getMobile());
    }
}
