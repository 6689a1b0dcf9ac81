/*
 * Lists the exams the user may enter and enrolls the user in one after a confirmation. The two
 * scores arrive as intent extras in onCreate and are sent with every enrolment request. A tap in
 * the adapter opens a confirm dialog. Confirming posts the exam id and the scores, and a non-null
 * response removes that row from the adapter by its position. finish always reports RESULT_OK,
 * which the launching screen uses to refresh.
 */
package com.fentavik.activity.train;

import android.content.DialogInterface;
import android.os.Bundle;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.ApplyTrainResponse;
import com.fentavik.train.adapter.ExamListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

/**
 * 文件名：ExamListActivity
 * 描 述：当前条件下，可报考的考试列表
 */
public class ExamListActivity extends SideTransitionBaseActivity {

    private MyRefreshRecyclerView recyclerView;
    private ExamListAdapter adapter;
    private PromptDialog dialog;
    /**
     * Both scores stay 0 when the intent has no extras. They are only forwarded here and never
     * checked.
     */
    private int courseScore;
    private int resultScore;

    /* 报名考试 */
    private void applyExam(final int examid, final int position) {
        HashMap<String, String> params = new HashMap<>();
        // Every value is sent as a string. For example, examid 12 with scores 40 and 20 sends
        // examid=12, coursescore=40 and resultscore=20.
        params.put("examid", "" + examid);
        params.put("coursescore", "" + courseScore);
        params.put("resultscore", "" + resultScore);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().examApplyUrl);
        request.setResponseClass(ApplyTrainResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                // Dismisses the progress started by showProgress(thread) below, on success and on
                // failure alike.
                hideLoading();
                // Status 1 is the success branch. Any other value goes to handleTaskError.
                if (status == 1) {
                    ApplyTrainResponse response = (ApplyTrainResponse) request.getResponse();
                    // A success status with a null body or null data removes nothing and shows no
                    // toast.
                    if (response != null && response.data != null) {
                        // The position was captured when the confirm dialog opened and is used
                        // here unchanged.
                        adapter.reMove(position);
                        ToastUtil.show(ExamListActivity.this, "报名成功");
                    }
                } else {
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    /* 报名此次考试 */
    private void showApplyConfirm(final int examid, final int position) {
        // The dialog is reused while the field is non-null. The dismiss listener below clears the
        // field, so the next tap builds a fresh dialog.
        if (dialog == null) dialog = new PromptDialog(this);
        // The dialog is not cancelable, so it closes only through its buttons. The cancel callback
        // does nothing.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.is_apply_exam_tip));
        dialog.setRightText(getString(R.string.confirm));
        dialog.setRightTextColor(getResources().getColor(R.color.theme_color));
        dialog.setLeftText(getString(R.string.common_cancel));
        dialog.setCallback(new ConfirmCallback() {

                @Override
                public void onConfirm(Bundle bundle) {
                    applyExam(examid, position);
                }

                @Override
                public void cancel() {
                }
            });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    ExamListActivity.this.dialog = null;
                }
            });
        dialog.show();
    }

    private void initView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        final AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ExamListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        adapter.setOnApplyListener(new ExamListAdapter.OnExamApplyListener() {

                @Override
                public void onApply(int examid, int position) {
                    showApplyConfirm(examid, position);
                }
            });
        recyclerView.setRefresh(true);
    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK, whether or not an exam was entered.
        // MyGradeListActivity refreshes its list on that result.
        setResult(RESULT_OK);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These keys match the ones written by MyGradeListActivity.openExamList. A missing key
            // reads as 0.
            courseScore = bundle.getInt("courseScore");
            resultScore = bundle.getInt("resultScore");
        }
        setContentLayout("报名考试", R.layout.exam_list_activity_layout, false, 0);
        initView();
    }

}
