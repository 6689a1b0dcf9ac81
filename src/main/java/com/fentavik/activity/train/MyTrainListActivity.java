/*
 * Shows the user's training courses one year at a time and handles enrolment and cancellation.
 * onCreate calls loadYears, which fills the year list, selects the first year and chains into
 * loadTrainList. The year picker reloads the list for another year. Adapter callbacks check login,
 * then open either a ride-choice dialog or a confirm dialog; both end in applyTrain or
 * cancelTrain, and each success updates the adapter in place. Empty or failed loads show a shared
 * empty view whose icon reflects network state and whose image button retries from loadYears.
 */
package com.fentavik.activity.train;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.dialog.ApplyRideDialog;
import com.fentavik.protocol.data.ApplyTrainResponse;
import com.fentavik.protocol.data.GetMyTrainListResponse;
import com.fentavik.protocol.data.GetYearResponse;
import com.fentavik.train.adapter.MyTrainAdapter;
import com.fentavik.utils.ClickUtils;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 文件名：MyTrainListActivity
 * 描 述：我的培训
 */
public class MyTrainListActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private TextView yearText;//年度
    /**
     * Null until loadYears succeeds. onClick opens the picker only once this holds at least one
     * year.
     */
    private String[] years;
    /**
     * selectedYear and selectedIndex are set together by loadYears and by the picker. The picker
     * compares indexes while the requests send the year string, so the two must stay in step.
     */
    private String selectedYear = "";
    private int selectedIndex = 0;
    private ListView listView;
    private MyTrainAdapter adapter;

    private View emptyView;
    private ImageButton statusImage;
    private TextView noDataText;
    private PromptDialog confirmDialog;
    private ApplyRideDialog rideDialog;

    /* 年度切换 */
    private void showYearPicker() {
        // Supplies a single column of years. The second and third providers return null.
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyOne() {
                return true;
            }

            @Override
            public boolean isOnlyTwo() {
                return false;
            }

            @Override
            public List<String> provideFirstData() {
                return Arrays.asList(years);
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                return null;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };
        LinkagePicker picker = new LinkagePicker(this, provider);
        // selectedIndex is 0 after loadYears and the last picked index after that, so the wheel
        // opens on the year currently shown.
        if (selectedIndex != -1) picker.setSelectedIndex(selectedIndex);
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String firstItem, String secondItem, String thirdItem,
                                     int firstIndex, int secondIndex, int thirdIndex) {
                // Picking the year already shown does nothing. A new pick updates the text and
                // reloads with top true. For example, moving from index 0 to 1 loads years[1] and
                // scrolls to the first row.
                if (selectedIndex != firstIndex) {
                    selectedIndex = firstIndex;
                    selectedYear = firstItem;
                    yearText.setText(firstItem + "年度");
                    loadTrainList(selectedYear, true);
                }
            }
        });
        picker.show();

    }

    // 取消报名
    private void cancelTrain(final int courseId, final int studentId) {
        HashMap<String, String> params = new HashMap<>();
        // Only studentid is sent. courseId is kept for the adapter update after success.
        params.put("studentid", "" + studentId);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().cancelTrainUrl);
        request.setResponseClass(BaseResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    //刷新列表或跟新成取消报名界面
                    adapter.setApplyState(false, courseId, 0);
                    ToastUtil.show(MyTrainListActivity.this, "取消报名成功");
                } else {
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    // 是否乘车
    private void showRideDialog(final int courseId, String courseName, String date) {
        // The ride dialog is reused while the field is non-null. Dismissing it clears the field,
        // so the next call builds a fresh one.
        if (rideDialog == null) rideDialog = new ApplyRideDialog(this);
        rideDialog.setCancelable(false);
        rideDialog.setTitle(getString(R.string.is_apply_ride_tip));
        rideDialog.setContent(courseName);
        rideDialog.setHint(date);
        rideDialog.setConfirmText(getString(R.string.common_submit));
        rideDialog.setYesText("需要乘车");
        rideDialog.setNoText("不需要乘车");
        rideDialog.setCallback(new ConfirmCallback() {

                @Override
                public void onConfirm(Bundle bundle) {
                    // Reads the choice from the dialog's bundle. A missing key counts as needing a
                    // ride.
                    boolean ride = bundle.getBoolean("com.fentavik.boolean", true);
                    applyTrain(courseId, ride);
                }

                @Override
                public void cancel() {
                }
            });
        rideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    rideDialog = null;
                }
            });
        rideDialog.show();
    }

    // 报名班次
    private void applyTrain(final int courseId, boolean ride) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseid", "" + courseId);
        // Sent as 1 or 0. The plain confirm dialog always passes false, so it sends 0.
        params.put("isride", ride ? "1" : "0");
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().applyTrainUrl);
        request.setResponseClass(ApplyTrainResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    ApplyTrainResponse response = (ApplyTrainResponse) request.getResponse();
                    // A success with a null body or null data leaves the adapter unchanged and
                    // shows no toast.
                    if (response != null && response.data != null) {
                        // Passes the ID from the response to the adapter together with the course
                        // id.
                        adapter.setApplyState(true, courseId, response.data.ID);
                        ToastUtil.show(MyTrainListActivity.this, "报名成功");
                    }
                } else {//如果报名失败，要调取刷新列表接口
                    // Reloads the current year with top false, so the list refreshes without
                    // jumping back to the first row, and then reports the error.
                    loadTrainList(selectedYear,false);
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    // 加载
    private void loadTrainList(String year, final boolean top) {
        // This shows no progress of its own. It either inherits the progress from loadYears or
        // runs silently (year picker, failed apply), and it always calls hideLoading.
        HashMap<String, String> params = new HashMap<>();
        params.put("year", year);
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().myTrainListUrl);
        request.setResponseClass(GetMyTrainListResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                hideLoading();
                if (status == 1) {
                    GetMyTrainListResponse response = (GetMyTrainListResponse) request.getResponse();
                    // An empty list is treated like no data: the empty view shows the no-data
                    // text.
                    if (response != null && response.data != null && response.data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setTrains(response.data);
                        // top is true for loads from loadYears and from the picker. It is false
                        // for the reload after a failed enrolment.
                        if (top) listView.setSelection(0);
                    } else {
                        showEmptyState(getResources().getString(R.string.no_data_tip));
                    }
                } else {
                    // The error text goes into the empty view, while the adapter keeps whatever
                    // list it already held.
                    showEmptyState(error.getMessage());
                    handleTaskError(status, error);
                }
            }
        });
        addTask(thread);
    }

    //取消报名dialog,报名
    private void showTrainDialog(final boolean apply, final int courseId, final int studentId) {
        // The dialog is reused while the field is non-null. Dismissing it clears the field, so the
        // next call builds a fresh one.
        if (confirmDialog == null) confirmDialog = new PromptDialog(this);
        confirmDialog.setCancelable(false);
        // With apply true the dialog confirms enrolment without a ride. With false it confirms
        // cancellation using the given studentId.
        confirmDialog.setTitle(getString(apply ? R.string.is_apply_train_tip : R.string.is_cancle_train_tip));
        confirmDialog.setRightText(getString(R.string.confirm));
        confirmDialog.setRightTextColor(getResources().getColor(R.color.theme_color));
        confirmDialog.setLeftText(getString(R.string.common_cancel));
        confirmDialog.setCallback(new ConfirmCallback() {

                @Override
                public void onConfirm(Bundle bundle) {
                    if (apply) {
                        applyTrain(courseId, false);
                    } else {
                        cancelTrain(courseId, studentId);
                    }
                }

                @Override
                public void cancel() {
                }
            });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmDialog = null;
                }
            });
        confirmDialog.show();
    }

    //请求年度
    private void loadYears() {
        HashMap<String, String> params = new HashMap<>();
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().yearListUrl);
        request.setResponseClass(GetYearResponse.class);
        request.setParams(params);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException error, Bundle extra) {
                // There is no hideLoading on success: the progress shown here stays up through
                // the chained loadTrainList, whose callback dismisses it. The other branches end
                // the chain, so they dismiss it themselves.
                if (status == 1) {
                    GetYearResponse response = (GetYearResponse) request.getResponse();
                    // An empty array is treated like no data: the year row is hidden and the empty
                    // view is shown.
                    if (response != null && response.data != null && response.data.length > 0) {
                        emptyView.setVisibility(View.GONE);
                        findViewById(R.id.ll_year).setVisibility(View.VISIBLE);
                        years = response.data;
                        // The first year in the order the server returns becomes the selection.
                        selectedYear = years[0];
                        selectedIndex = 0;
                        yearText.setText(selectedYear + "年度");
                        loadTrainList(selectedYear, true);
                    } else {
                        findViewById(R.id.ll_year).setVisibility(View.GONE);
                        hideLoading();
                        showEmptyState(getResources().getString(R.string.no_data_tip));
                    }
                } else {
                    hideLoading();
                    showEmptyState(error.getMessage());
                    handleTaskError(status, error);
                }
            }
        });
        showProgress(thread);
        addTask(thread);
    }

    private void initView() {
        yearText = (TextView) findViewById(R.id.tv_year);
        yearText.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        // The empty view's image button also serves as the retry control, handled in onClick.
        statusImage = (ImageButton) findViewById(R.id.imageButton1);
        statusImage.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.no_data);
        findViewById(R.id.tv_upload_data).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MyTrainAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(new MyTrainAdapter.MyTrainApplyListener() {

                @Override
                public void cancelApply(int courseId, int studentId) {
                    // Both callbacks check login first. A user who is not logged in is sent to
                    // LoginActivity, and the requested action is not kept.
                    if (UserSession.isLogin()) {
                        showTrainDialog(false, courseId, studentId);
                    } else {
                        gotoLogin();
                    }
                }

                @Override
                public void applyTrain(int courseId, boolean isBus, String courseName, String date) {
                    if (UserSession.isLogin()) {
                        // isBus selects the ride dialog. Otherwise the plain confirm dialog enrols
                        // with studentId 0, which the apply path does not use.
                        if (isBus) {
                            showRideDialog(courseId, courseName, date);
                        } else {
                            showTrainDialog(true, courseId, 0);
                        }
                    } else {
                        gotoLogin();
                    }
                }
            });
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void gotoUpload() {
        startActivity(new Intent(this, TrainUploadDataActivity.class));
    }

    public void showEmptyState(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        // An empty message keeps the text already in noDataText, so a blank error message does not
        // clear it.
        if (!TextUtils.isEmpty(msg)) {
            noDataText.setText(msg);
        }
        // The icon depends on network state at the moment this runs, not on why the result was
        // empty.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            statusImage.setImageResource(R.drawable.ic_no_service);
        } else {
            statusImage.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton1://重新请求年度
            // Retries from the year request, which then chains into the list load.
            loadYears();
            break;
        case R.id.tv_year:
            if (years != null && years.length > 0) showYearPicker();
            break;
        case R.id.tv_upload_data:
            //防止多次点击
            if(ClickUtils.isFastClick()){
                return;
            }
            gotoUpload();
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("技术经理人培训与考试报名", R.layout.my_train_list_activity_layout, false, 0);
        initView();
        // Starts the chain: years first, then the list for the first year.
        loadYears();
    }

}
