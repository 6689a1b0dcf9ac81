/*
 * Two buttons drive two requests through the shared request helper: one sends a code to the typed
 * number, and the other posts the number with the code. Each checks its inputs first and shows a
 * toast instead of sending when one is empty. Both parse a BaseResponse, and the callbacks look
 * only at the code. On a bind success, the typed number is written into the session's login info,
 * because the reply is not read.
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
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;

import java.util.HashMap;

/**
 * 绑定手机号: a code is sent to the number, then number and code are bound to the account. The
 * number is saved into the session and the screen closes with RESULT_OK. Callers pass "type" 3.
 */
public class BindMobileActivity extends SideTransitionBaseActivity {
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.bind_mobile), R.layout.bind_mobile_activity_layout, false, 0);
        mobileEdit = (EditText) findViewById(R.id.et_bind_mobile);
        codeEdit = (EditText) findViewById(R.id.et_bind_code);
        findViewById(R.id.tv_bind_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.tv_bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
    }

    /**
     * Any non-empty trimmed text is sent as the number; its format is not checked here.
     */
    private void sendCode() {
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, R.string.bind_mobile_empty);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        request(ApiConfig.getInstance().sendCodeUrl, params, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                // Success only shows a toast; the code field is left as it is.
                if (code == 1) {
                    ToastUtil.show(BindMobileActivity.this, R.string.bind_mobile_code_sent);
                } else {
                    handleTaskError(code, exception);
                }
            }
        });
    }

    private void bindMobile() {
        // Final so the callback stores the number that was sent, even if the field changes while
        // the request runs.
        final String mobile = mobileEdit.getText().toString().trim();
        String smsCode = codeEdit.getText().toString().trim();
        // The number is checked before the code, so when both are empty only the number toast
        // shows.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, R.string.bind_mobile_empty);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(this, R.string.bind_mobile_code_empty);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", smsCode);
        request(ApiConfig.getInstance().bindMobileUrl, params, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                if (code == 1) {
                    // The session's info is changed in place and saved back; nothing is read from
                    // the server reply.
                    LoginResponse.LoginInfo info = UserSession.getLoginInfo();
                    info.mobile = mobile;
                    UserSession.saveLoginInfo(info);
                    ToastUtil.show(BindMobileActivity.this, R.string.bind_mobile_success);
                    // RESULT_OK carries no data.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    handleTaskError(code, exception);
                }
            }
        });
    }

    /**
     * Each caller passes its own callback, and every callback calls hideLoading itself, since this
     * helper showed the progress.
     */
    private void request(String url, HashMap<String, String> params, TaskUtil.TaskCallback callback) {
        TaskRequest request = new TaskRequest();
        request.setUrl(url);
        request.setResponseClass(BaseResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, callback);
        // The progress view is tied to the thread and the task is registered before the thread
        // starts.
        showProgress(thread);
        addTask(thread);
        startThread(thread);
    }
}
