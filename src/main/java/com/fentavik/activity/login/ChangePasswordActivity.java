/*
 * Screen that sends the old and new password to the change-password endpoint and closes itself
 * once the server answers with code 1. onCreate wires the submit button to changePassword.
 * changePassword checks that both fields are non-empty, builds a TaskRequest and wraps it in a
 * task thread. The callback hides the loading state, then either shows a success toast and
 * finishes or passes the code and exception to handleTaskError.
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
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

/**
 * 修改密码: the old password and the new one; the server checks the old one.
 */
public class ChangePasswordActivity extends SideTransitionBaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.change_password), R.layout.change_password_activity_layout, false, 0);
        oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        findViewById(R.id.tv_change_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Neither field is trimmed, so a password made only of spaces passes the empty checks and is
     * sent exactly as typed.
     */
    private void changePassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // The old password is checked first and each failed check returns at once, so at most one
        // toast shows per tap.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(this, R.string.old_password_empty);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(this, R.string.new_password_empty);
            return;
        }
        // Only the two passwords are sent; the server decides whether the old one is right, and a
        // wrong one comes back as a non-1 code.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().changePasswordUrl);
        request.setResponseClass(BaseResponse.class);
        request.setParams(params);
        // Code 1 means success; every other code, together with its exception, goes to
        // handleTaskError and leaves the screen open for another try.
        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                // hideLoading runs before either branch, so the progress shown by showProgress is
                // dismissed on both success and failure.
                hideLoading();
                if (code == 1) {
                    ToastUtil.show(ChangePasswordActivity.this, R.string.change_password_success);
                    finish();
                } else {
                    handleTaskError(code, exception);
                }
            }
        });
        // showProgress and addTask both receive the thread before startThread runs it, so the
        // activity knows about the task from the moment it begins.
        showProgress(thread);
        addTask(thread);
        startThread(thread);
    }
}
