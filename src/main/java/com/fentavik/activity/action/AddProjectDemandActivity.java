/*
 * Follows the same flow as the project form, but for demands. The title-bar button posts the
 * trimmed title, the fair id and an int id to the save-demand url. A successful reply returns the
 * mode, the title and the server ID before closing. The id is always taken from the intent, so the
 * edit flag only changes the screen title and the returned "type".
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.PublishDemandResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

/**
 * 添加需求: a demand to register for the fair "com.fentavik.fairId", or demand "id" (int) renamed
 * when "type" is true. Returns "type", "title" and its "id".
 */
public class AddProjectDemandActivity extends SideTransitionBaseActivity {
    private EditText titleEdit;
    /**
     * Read from the "type" extra; it picks the screen title and is echoed back under the same key.
     */
    private boolean isEdit;

    private void saveDemand() {
        final String title = titleEdit.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        // Sent in both modes; a missing extra gives "0".
        params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        params.put("title", title);
        params.put("eId", getIntent().getStringExtra("com.fentavik.fairId"));
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().saveProjectDemandUrl);
        request.setResponseClass(PublishDemandResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread task = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                if (code == 1) {
                    Intent result = new Intent();
                    // Returned as a boolean under "type", the same key and kind it was read with.
                    result.putExtra("type", isEdit);
                    result.putExtra("title", title);
                    // This is the ID from the server's reply, not the one that was sent.
                    result.putExtra("id", ((PublishDemandResponse) request.getResponse()).data.ID);
                    setResult(RESULT_OK, result);
                    finish();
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
    protected void onRightButtonClick() {
        saveDemand();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEdit = getIntent().getBooleanExtra("type", false);
        setContentLayout(getString(isEdit ? R.string.edit_demand : R.string.add_demand),
                R.layout.add_project_activity, getString(R.string.common_complete), false, 0);
        titleEdit = (EditText) findViewById(R.id.et_title);
        // Shares the project layout; only the hint differs.
        titleEdit.setHint(R.string.demand_title_hint);
    }
}
