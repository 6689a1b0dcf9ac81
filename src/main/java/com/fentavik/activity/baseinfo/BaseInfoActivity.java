/*
 * Fills the form from the session's saved user, then requests the user from the server and fills
 * it again. Loading and saving both go through request, which parses a LoginResponse and writes
 * its data into the session. The save flag decides whether the reply refills the form or closes
 * the screen with a toast. Saving needs a non-empty display name; true name, email and unit are
 * sent trimmed, even when they are empty.
 */
package com.fentavik.activity.baseinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;

import java.util.HashMap;

/**
 * 基本信息: the session's user at once, then the server's copy; the names, email and unit can be
 * changed and saved (title-bar button).
 */
public class BaseInfoActivity extends SideTransitionBaseActivity {
    /**
     * These four fields can be edited. Account, mobile and address are shown read-only from the
     * info.
     */
    private EditText showNameEdit;
    private EditText trueNameEdit;
    private EditText emailEdit;
    private EditText unitEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.base_info), R.layout.base_info_activity_layout,
                getString(R.string.base_info_save), false, 0);
        showNameEdit = (EditText) findViewById(R.id.et_base_info_show_name);
        trueNameEdit = (EditText) findViewById(R.id.et_base_info_true_name);
        emailEdit = (EditText) findViewById(R.id.et_base_info_email);
        unitEdit = (EditText) findViewById(R.id.et_base_info_unit);
        // The session copy is shown first, so the form is filled without waiting. The server reply
        // below then overwrites all four fields, including anything already typed.
        showInfo(UserSession.getLoginInfo());
        request(ApiConfig.getInstance().userInfoUrl, new HashMap<String, String>(), false);
    }

    /**
     * Null address parts become empty and the joined text is trimmed at its ends: province "P",
     * city "C" and a null area give "P C ", then "P C".
     */
    private void showInfo(LoginResponse.LoginInfo info) {
        // With an empty photo url, the image view keeps its layout default.
        if (!TextUtils.isEmpty(info.facePhoto)) {
            ImageLoader.getInstance().displayImage(info.facePhoto, (ImageView) findViewById(R.id.iv_base_info_face));
        }
        ((TextView) findViewById(R.id.tv_base_info_account)).setText(info.account);
        ((TextView) findViewById(R.id.tv_base_info_mobile)).setText(info.mobile);
        ((TextView) findViewById(R.id.tv_base_info_address)).setText(
                TextUtils.join(" ", new String[]{text(info.province), text(info.city), text(info.area)}).trim());
        showNameEdit.setText(info.showName);
        trueNameEdit.setText(info.trueName);
        emailEdit.setText(info.email);
        unitEdit.setText(info.unit);
    }

    /**
     * Keeps TextUtils.join from writing "null" for a missing part.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void onRightButtonClick() {
        String showName = showNameEdit.getText().toString().trim();
        // Only the display name is required; without it the save stops here with a toast.
        if (TextUtils.isEmpty(showName)) {
            ToastUtil.show(this, R.string.base_info_show_name_empty);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("showName", showName);
        params.put("trueName", trueNameEdit.getText().toString().trim());
        params.put("email", emailEdit.getText().toString().trim());
        params.put("unit", unitEdit.getText().toString().trim());
        // With save true, the reply closes the screen instead of refilling the form.
        request(ApiConfig.getInstance().saveUserInfoUrl, params, true);
    }

    /** The reply of either url is the user as the server now has it. */
    private void request(String url, HashMap<String, String> params, final boolean save) {
        final TaskRequest request = new TaskRequest();
        request.setUrl(url);
        request.setResponseClass(LoginResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                if (code == 1) {
                    LoginResponse.LoginInfo info = ((LoginResponse) request.getResponse()).data;
                    // The session is updated on both load and save, so it holds the server's copy
                    // afterwards.
                    UserSession.saveLoginInfo(info);
                    if (save) {
                        ToastUtil.show(BaseInfoActivity.this, R.string.base_info_saved);
                        finish();
                    } else {
                        showInfo(info);
                    }
                } else {
                    handleTaskError(code, exception);
                }
            }
        });
        // The progress view is tied to the thread and the task is registered before the thread
        // starts.
        showProgress(thread);
        addTask(thread);
        startThread(thread);
    }
}
