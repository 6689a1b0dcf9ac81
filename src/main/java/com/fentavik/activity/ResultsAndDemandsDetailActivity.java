/*
 * Reads "type" and "id" from the intent, picks the title bar and the collect kind, then requests
 * the matching detail from the server. The reply callback casts the response to the class chosen
 * by type and passes its data to showResult or showDemand. Both flatten their record into the
 * seven texts that show writes. show also stores the title in the field that the comment button
 * forwards, so that button carries an empty title until the reply has arrived.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.hall.AddCommentActivity;
import com.fentavik.constant.MaturityTypes;
import com.fentavik.protocol.data.GetDemandDetailResponse;
import com.fentavik.protocol.data.GetTecDetailResponse;
import com.fentavik.protocol.data.mode.DemandDetailInfo;
import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.fentavik.protocol.data.mode.TecDetailInfo;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The detail of a result ("type" 0) or a demand ("type" 1), loaded by its "id". A result takes
 * comments (AddCommentActivity) from the title bar's right text. Both are collected with the item
 * their list sent ("com.fentavik.content").
 */
public class ResultsAndDemandsDetailActivity extends CollectBaseActivity {

    /**
     * 0 selects the result path. Any other value takes the demand layout, collect kind and url,
     * but the reply is only shown when the value is 1.
     */
    private int type;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        // Only the result layout gets a right text (comment), which is what onRightButtonClick
        // answers.
        if (type == 0) {
            setContentLayout(getString(R.string.res_result_detail), R.layout.results_demands_detail_activity,
                    getString(R.string.comment), false, 0);
        } else {
            setContentLayout(getString(R.string.res_demand_detail), R.layout.results_demands_detail_activity, false, 0);
        }
        // Collected as the results (0) and demands (3) lists read them: the item the list sent.
        initCollect(type == 0 ? 0 : 3, getIntent().getStringExtra("id"), getIntent().getSerializableExtra("com.fentavik.content"));
        showProgress(null);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("id"));
        final TaskRequest request = new TaskRequest();
        // Url and response class must follow the same test, because the callback casts getResponse
        // to the class that matches type.
        request.setUrl(type == 0 ? ApiConfig.getInstance().getTecDetailUrl : ApiConfig.getInstance().demandDetailUrl);
        request.setResponseClass(type == 0 ? GetTecDetailResponse.class : GetDemandDetailResponse.class);
        request.setParams(params);
        addTask(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                hideLoading();
                // Code 1 is success. A successful reply with null data leaves the fields empty and
                // shows no message.
                if (code != 1) {
                    handleTaskError(code, e);
                } else if (type == 0 && ((GetTecDetailResponse) request.getResponse()).data != null) {
                    showResult(((GetTecDetailResponse) request.getResponse()).data);
                } else if (type == 1 && ((GetDemandDetailResponse) request.getResponse()).data != null) {
                    showDemand(((GetDemandDetailResponse) request.getResponse()).data);
                }
            }
        }));
    }

    @Override
    protected void onRightButtonClick() {
        Intent intent = new Intent(this, AddCommentActivity.class);
        intent.putExtra("com.fentavik.tecType", "tec");
        intent.putExtra("com.fentavik.tecId", getIntent().getStringExtra("id"));
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void showResult(TecDetailInfo info) {
        StringBuilder industry = new StringBuilder();
        // A null industry list is read as empty, and names are joined with 、, so [A, B] gives
        // "A、B".
        for (TecCategoryInfo category : info.hangye == null ? new ArrayList<TecCategoryInfo>() : info.hangye) {
            industry.append(industry.length() > 0 ? "、" : "").append(category.clsidname);
        }
        // A maturity of 0, or an index at or past NAMES.length, shows the label with no name after
        // it.
        show(info.tecname, industry.toString(), info.province + " " + info.city, info.companyname, info.truename,
                "成熟度：" + (info.mature > 0 && info.mature < MaturityTypes.NAMES.length ? MaturityTypes.NAMES[info.mature] : ""),
                info.descript);
    }

    /**
     * Demands carry their industry as one ready string, so nothing is joined; the extra line holds
     * the budget in 万元 and the deadline.
     */
    private void showDemand(DemandDetailInfo info) {
        show(info.title, info.hangyestr, info.province + " " + info.city, info.companyname, info.truename,
                "预算：" + info.investmoney + "万元  截止：" + info.endtime, info.descript);
    }

    private void show(String title, String industry, String area, String company, String contact, String extra,
                      String descript) {
        this.title = title;
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_industry)).setText(industry);
        ((TextView) findViewById(R.id.tv_area)).setText(area);
        ((TextView) findViewById(R.id.tv_company)).setText(company);
        ((TextView) findViewById(R.id.tv_contact)).setText(contact);
        ((TextView) findViewById(R.id.tv_extra)).setText(extra);
        ((TextView) findViewById(R.id.tv_descript)).setText(descript);
    }
}
