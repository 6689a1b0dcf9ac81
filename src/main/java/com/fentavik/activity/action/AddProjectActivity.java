/*
 * Edits one title and, when the title-bar button is pressed, posts it with the fair id to the
 * save-project url. The mode is read once in onCreate: an update sends the received id, and a new
 * project sends "0". A successful reply hands back the server's ID with the trimmed title and the
 * mode, then closes the screen. A failure goes to handleTaskError, and the screen stays open.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.PublishTecResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

/**
 * 添加项目: a project to register for the fair "com.fentavik.fairId", or project "id" (String)
 * renamed when "com.fentavik.boolean" is true. Returns its "id" (int), "title" and whether it was
 * an update.
 */
public class AddProjectActivity extends SideTransitionBaseActivity {
    private EditText titleEdit;
    /**
     * Both fields are read in onCreate, before saveProject can run; id is sent only when isUpdate
     * is true.
     */
    private boolean isUpdate;
    private String id;

    private void saveProject() {
        // Trimmed once and reused for both the request and the result, so they carry the same
        // text. An empty title is not checked here.
        final String title = titleEdit.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", isUpdate ? id : "0");
        params.put("title", title);
        params.put("eId", getIntent().getStringExtra("com.fentavik.fairId"));
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().saveProjectUrl);
        request.setResponseClass(PublishTecResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread task = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                if (code == 1) {
                    Intent result = new Intent();
                    // The ID is read from the reply in both modes, so the caller gets the server's
                    // id even on an update.
                    result.putExtra("id", ((PublishTecResponse) request.getResponse()).data.ID);
                    result.putExtra("title", title);
                    result.putExtra("com.fentavik.boolean", isUpdate);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    handleTaskError(code, e);
                }
            }
        });
        // The task is registered and tied to the progress view before it is started.
        addTask(task);
        showProgress(task);
        startThread(task);
    }

    @Override
    protected void onRightButtonClick() {
        saveProject();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUpdate = getIntent().getBooleanExtra("com.fentavik.boolean", false);
        id = getIntent().getStringExtra("id");
        setContentLayout(getString(isUpdate ? R.string.edit_project : R.string.add_project),
                R.layout.add_project_activity, getString(R.string.common_complete), false, 0);
        titleEdit = (EditText) findViewById(R.id.et_title);
        titleEdit.setHint(R.string.project_title_hint);
    }
}
