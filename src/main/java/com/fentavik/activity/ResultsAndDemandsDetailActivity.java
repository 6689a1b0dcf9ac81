package com.fentavik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.GetDemandDetailResponse;
import com.fentavik.protocol.data.GetTecDetailResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

/**
 * Detail of a result ("type" 0) or a demand ("type" 1), loaded by its "id".
 */
public class ResultsAndDemandsDetailActivity extends SideTransitionBaseActivity {
    private int type;
    private TextView titleView;
    private TextView descriptView;

    private void loadDetail(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        final TaskRequest request = new TaskRequest();
        request.setUrl(type == 0 ? ApiConfig.getInstance().getTecDetailUrl : ApiConfig.getInstance().demandDetailUrl);
        request.setParams(params);
        request.setResponseClass(type == 0 ? GetTecDetailResponse.class : GetDemandDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                if (code != 1) {
                    handleTaskError(code, e);
                } else if (type == 0 && ((GetTecDetailResponse) request.getResponse()).data != null) {
                    titleView.setText(((GetTecDetailResponse) request.getResponse()).data.tecname);
                    descriptView.setText(((GetTecDetailResponse) request.getResponse()).data.descript);
                } else if (type != 0 && ((GetDemandDetailResponse) request.getResponse()).data != null) {
                    titleView.setText(((GetDemandDetailResponse) request.getResponse()).data.title);
                    descriptView.setText(((GetDemandDetailResponse) request.getResponse()).data.descript);
                }
            }
        });
        addTask(thread);
        showProgress(thread);
        startThread(thread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        setContentLayout(getString(type == 0 ? R.string.detail_title_result : R.string.detail_title_demand),
                R.layout.results_and_demands_detail_activity, false, 0);
        titleView = (TextView) findViewById(R.id.tv_detail_title);
        descriptView = (TextView) findViewById(R.id.tv_detail_descript);
        loadDetail(getIntent().getStringExtra("id"));
    }
}
