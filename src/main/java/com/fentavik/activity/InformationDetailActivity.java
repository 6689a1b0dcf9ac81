/*
 * Loads one information item by its int "id" and string "type" and shows its title, source and
 * content in three text views. The request thread is created first. It is then registered for
 * interruption in onDestroy and handed to the loading dialog, so Back can interrupt it. Only after
 * that is it started.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.InformationDetailResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

/**
 * 资讯详情: the item "id" (int) of kind "type" ("notice", "service" or "policy").
 */
public class InformationDetailActivity extends SideTransitionBaseActivity {
    private TextView titleView, sourceView, contentView;

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        // A missing "id" extra is sent as "0"; a missing "type" puts null into the params.
        params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        params.put("type", getIntent().getStringExtra("type"));
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().informationDetailUrl);
        request.setResponseClass(InformationDetailResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread task = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                // Code 1 means success, and a null response or null data then leaves the views as
                // they are. Any other code goes to the base's error toast.
                if (code == 1) {
                    InformationDetailResponse response = (InformationDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        titleView.setText(response.data.title);
                        sourceView.setText(response.data.source);
                        contentView.setText(response.data.content);
                    }
                } else {
                    handleTaskError(code, e);
                }
            }
        });
        // Registering before start means that even a thread still pending when the screen closes
        // gets interrupted.
        addTask(task);
        showProgress(task);
        startThread(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.information_detail), R.layout.information_detail_activity, false, 0);
        titleView = (TextView) findViewById(R.id.tv_title);
        sourceView = (TextView) findViewById(R.id.tv_source);
        contentView = (TextView) findViewById(R.id.tv_content);
        loadDetail();
    }
}
