/*
 * Shows the user's score breakdown and exam list, and routes to exam enrolment, cancellation and
 * material downloads. onCreate loads the score silently to fill the score line and keep
 * coursescore and resultscore in fields. The exam button reloads the score and, if the total is at
 * least 70, opens ExamListActivity for a result, and its RESULT_OK refreshes the list. Enrolling
 * and cancelling from the list go through one confirm dialog whose flag picks the request. Each
 * success updates the adapter by id and redraws the list.
 */
package com.fentavik.activity.train;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.ApplyTrainResponse;
import com.fentavik.protocol.data.GetMyScoreResponse;
import com.fentavik.train.adapter.MyGradeListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

/**
 * 文件名：MyGradeListActivity
 * 描 述：我的考试
 */
public class MyGradeListActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private TextView scoreText;
    /**
     * Filled by loadScore from the response and sent with every enrolment. Both stay 0 until the
     * first load succeeds.
     */
    private int courseScore = 0;
    private int resultScore = 0;

    private MyRefreshRecyclerView recyclerView;
    private MyGradeListAdapter adapter;
    private PromptDialog dialog;

    /* 前往考试列表 */
    private void openExamList(int courseScore, int resultScore) {
        Intent intent = new Intent();
        intent.putExtra("courseScore", courseScore);
        intent.putExtra("resultScore", resultScore);
        intent.setClass(this, ExamListActivity.class);
        // Request code 0 is the one onActivityResult checks before refreshing the list.
        startActivityForResult(intent, 0);
    }

    /* 报名考试dialog */
    private void showApplyDialog(final boolean apply, final int examid) {
        // The dialog is reused while the field is non-null. Dismissing it clears the field, so the
        // next call builds a fresh dialog.
        if (dialog == null) dialog = new PromptDialog(this);
        dialog.setCancelable(false);
        // With apply true the dialog asks about enrolling and confirms into applyExam. With false
        // it asks about cancelling and confirms into cancelApply. Both receive the same id.
        dialog.setTitle(getString(apply ? R.string.is_apply_exam_tip : R.string.is_cancle_exam_tip));
        dialog.setRightText(getString(R.string.confirm));
        dialog.setRightTextColor(getResources().getColor(R.color.theme_color));
        dialog.setLeftText(getString(R.string.common_cancel));
        dialog.setCallback(new ConfirmCallback() {

                @Override
                public void onConfirm(Bundle bundle) {
                    if (apply) {
                        applyExam(examid);
                    } else {
                        cancelApply(examid);
                    }
                }

                @Override
                public void cancel() {
                }
            });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyGradeListActivity.this.dialog = null;
                }
            });
        dialog.show();
    }

    /* 报名考试 */
    private void applyExam(final int examid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("examid", "" + examid);
        // Uses the scores from the last loadScore, which are still 0 if no load has succeeded yet.
        params.put("coursescore", "" + courseScore);
        params.put("resultscore", "" + resultScore);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().examApplyUrl);
        request.setResponseClass(ApplyTrainResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    // This success path does not read the response body. It marks the id in the
                    // adapter, then redraws through the adapter of the inner recycler view.
                    adapter.setSelectedState(true, examid);
                    recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                    ToastUtil.show(MyGradeListActivity.this, "报名成功");
                } else {
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    /* 取消报名 */
    private void cancelApply(final int scoreId) {
        HashMap<String, String> params = new HashMap<>();
        // The id passed from onCancelEnroll arrives here unchanged and is sent under the key
        // scoreid.
        params.put("scoreid", "" + scoreId);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().cancelScoreUrl);
        request.setResponseClass(BaseResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    // false clears the mark for the same id that applyExam sets with true.
                    adapter.setSelectedState(false, scoreId);
                    recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                    ToastUtil.show(MyGradeListActivity.this, "取消报名成功");
                } else {
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    /* 打开资料、试卷下载 1：参训资料，2：考试试卷 */
    private void openDataDownload(int type) {
        Intent intent = new Intent();
        // onClick passes type 1 for training materials and type 2 for exam papers.
        intent.putExtra("type", type);
        intent.setClass(this, TrainDataDownloadActivity.class);
        startActivity(intent);
    }

    /* 加载成绩 */
    private void loadScore(final boolean apply) {
        // The request carries an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().myScoreUrl);
        request.setResponseClass(GetMyScoreResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    GetMyScoreResponse response = (GetMyScoreResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        // Only these two parts are kept in fields. basescore and totalscore are
                        // displayed but not stored.
                        courseScore = response.data.coursescore;
                        resultScore = response.data.resultscore;
                        // With coursescore 40, basescore 10, resultscore 20 and totalscore 70, the
                        // line reads 基础分 40 + 附加分 10 + 业绩分 20 = 70分. The total is shown as
                        // received, not summed here.
                        scoreText.setText("您当前：基础分 " + response.data.coursescore + " + 附加分 " + response.data.basescore
                                      + " + 业绩分 " + response.data.resultscore + " = " + response.data.totalscore + "分");
                        if (apply) {//满足条件才能报名
                            // The threshold is inclusive: a total of 70 opens the list, while 69
                            // shows the toast. The silent first load skips this check entirely.
                            if (response.data.totalscore >= 70) {
                                // Passes the freshly loaded values, which at this point equal the
                                // fields just set.
                                openExamList(response.data.coursescore, response.data.resultscore);
                            } else {
                                ToastUtil.show(MyGradeListActivity.this, "基础分+附加分+业绩分≥70分可报名考试");
                            }
                        }
                    }
                } else {
                    handleTaskError(status, error);
                }
            }
        });
        // The silent first load shows no progress, yet its callback still calls hideLoading.
        if (apply)
            showProgress(thread);
        addTask(thread);
    }

    private void initView() {
        findViewById(R.id.tv_exam).setOnClickListener(this);
        findViewById(R.id.tv_data_download).setOnClickListener(this);
        findViewById(R.id.tv_test_paper_download).setOnClickListener(this);
        scoreText = (TextView) findViewById(R.id.tv_score);
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        final AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new MyGradeListAdapter(this);
        // The listener is set before initRecyclerView. Both list callbacks open the same dialog,
        // with opposite flags.
        adapter.setActionListener(new MyGradeListAdapter.OnGradeActionListener() {

                @Override
                public void onEnrollExam(int examid) {
                    showApplyDialog(true, examid);
                }

                @Override
                public void onCancelEnroll(int examid) {
                    showApplyDialog(false, examid);
                }
            });
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of openExamList is handled. ExamListActivity returns RESULT_OK from
        // finish, so the list reloads after each visit that ends through finish.
        if (requestCode == 0 && resultCode == RESULT_OK) {//考试报名返回更新
            recyclerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_exam://报名考试
            // Unlike the first load, this one shows progress and applies the 70-point check.
            loadScore(true);
            break;
        case R.id.tv_data_download://参训资料
            openDataDownload(1);
            break;
        case R.id.tv_test_paper_download://考试试卷
            openDataDownload(2);
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("技术经理人培训与考试报名", R.layout.my_grade_list_activity_layout, false, 0);
        initView();
        // A silent load: it fills the score line and the fields, with no progress and no enrolment
        // check.
        loadScore(false);
    }

}
