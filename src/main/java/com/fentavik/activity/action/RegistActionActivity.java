/*
 * onCreate reads the fair id and kind, sets the title, then starts loadSignInfo. Its reply lets
 * showStep build the matching step fragment and hand it the sign info and the fair id. The
 * fragment reports a sent registration through onSubmitSuccess, which ends the screen with
 * RESULT_OK. The title and the step are both chosen from actionType, so they agree.
 */
package com.fentavik.activity.action;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.callback.ProjectRegistListener;
import com.fentavik.fragment.ProjectRegistActionStep2Fragment;
import com.fentavik.fragment.RequireRegistActionStep2Fragment;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

/**
 * 展会报名: loads the user's projects and demands for the fair "com.fentavik.fairId", then shows
 * the project step ("actionType" 1) or the demand step (2). A sent registration returns RESULT_OK.
 */
public class RegistActionActivity extends SideTransitionBaseActivity implements ProjectRegistListener {
    private String fairId;
    /**
     * 2 is the demand kind. The default 1, and any other value, take the project path.
     */
    private int actionType;

    /**
     * Each call replaces whatever fragment is in the container.
     */
    private void showStep(UserSignInfoResponse.UserSignInfo info) {
        if (actionType == 2) {
            RequireRegistActionStep2Fragment fragment = new RequireRegistActionStep2Fragment();
            fragment.setSignInfo(info, fairId);
            replaceFragment(R.id.fl_regist_content, fragment);
        } else {
            ProjectRegistActionStep2Fragment fragment = new ProjectRegistActionStep2Fragment();
            fragment.setProjectData(info, fairId);
            replaceFragment(R.id.fl_regist_content, fragment);
        }
    }

    private void loadSignInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The fair id is the only parameter sent.
        params.put("eId", fairId);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().userSignInfoUrl);
        request.setResponseClass(UserSignInfoResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread task = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                if (code == 1) {
                    UserSignInfoResponse response = (UserSignInfoResponse) request.getResponse();
                    // A null response or null data leaves the container empty and shows no
                    // message.
                    if (response != null && response.data != null) {
                        showStep(response.data);
                    }
                } else {
                    handleTaskError(code, e);
                }
            }
        });
        addTask(task);
        showProgress(task);
        startThread(task);
    }

    @Override
    public void onSubmitSuccess() {
        // Only the result code is returned, with no data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fairId = getIntent().getStringExtra("com.fentavik.fairId");
        actionType = getIntent().getIntExtra("actionType", 1);
        setContentLayout(getString(actionType == 2 ? R.string.require_regist : R.string.project_regist),
                R.layout.regist_action_activity, false, 0);
        loadSignInfo();
    }
}
