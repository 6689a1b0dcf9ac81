/*
 * Settings screen whose three rows share one onClick that switches on the view ID. Change password
 * opens ChangePasswordActivity when logged in and LoginActivity otherwise. About opens
 * AboutUsActivity. Log out clears UserSession and closes the screen.
 */
package com.fentavik.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentavik.R;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.ChangePasswordActivity;
import com.fentavik.activity.login.LoginActivity;
import com.ky.syntask.utils.UserSession;

/**
 * 设置: change password (after login), about us, and log out, shown while logged in.
 */
public class SettingActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.setting), R.layout.setting_activity_layout, false, 0);
        findViewById(R.id.tv_setting_change_password).setOnClickListener(this);
        findViewById(R.id.tv_setting_about).setOnClickListener(this);
        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once in onCreate, so coming back from
        // LoginActivity after logging in shows the log-out row without rebuilding the screen.
        findViewById(R.id.tv_setting_logout).setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_change_password:
                // The login state is read at click time, so the row follows the session as it
                // changes while this screen stays open.
                startActivity(new Intent(this, UserSession.isLogin() ? ChangePasswordActivity.class : LoginActivity.class));
                break;
            case R.id.tv_setting_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_setting_logout:
                // The session is cleared before finish, so the screen that is shown next already
                // sees the user as logged out.
                UserSession.clear();
                finish();
                break;
        }
    }
}
