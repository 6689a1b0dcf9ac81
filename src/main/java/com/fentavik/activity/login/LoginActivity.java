/*
 * Login screen that posts the account and password to the login endpoint. On code 1 it stores the
 * returned LoginResponse data in UserSession, sets RESULT_OK and finishes. The flow is the usual
 * one for these screens: empty checks, then a TaskRequest in a task thread, then progress,
 * registration and start, in that order. Any other code is passed to handleTaskError and the
 * screen stays open.
 */
package com.fentavik.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;

import java.util.HashMap;

/**
 * 登录. Callers that start it for a result get RESULT_OK once the session is saved.
 */
public class LoginActivity extends SideTransitionBaseActivity {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.login), R.layout.login_activity_layout, false, 0);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The account is trimmed but the password is not. For example, " bob " is sent as "bob", while
     * a password with a trailing space keeps it.
     */
    private void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // An empty account stops here, before the password is checked, so only one toast shows per
        // tap.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this, R.string.login_account_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.login_password_empty);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);

        // request is final because the callback reads the parsed LoginResponse back from it after
        // the task completes.
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().loginUrl);
        request.setResponseClass(LoginResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                if (code == 1) {
                    // The session is saved before setResult and finish, so a caller that reacts to
                    // RESULT_OK already finds the user logged in.
                    UserSession.saveLoginInfo(((LoginResponse) request.getResponse()).data);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the typed fields are kept, so the user can correct them and tap
                    // login again.
                    handleTaskError(code, exception);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
        startThread(thread);
    }
}
