/*
 * Shows the trainings for a chosen year and lets a logged-in user apply for or cancel them.
 * onCreate wires the views and calls loadYears; its success picks the first year, shows the year
 * bar and chains into loadTrainList, which fills the adapter or the empty view. Tapping the year
 * opens a one-column picker over the loaded years, and picking a different one reloads the list.
 * Apply and cancel pass through a confirmation dialog, or the ride dialog when the adapter reports
 * isRide true, then call the server and update the row through the adapter. Users who are not
 * logged in are sent to LoginActivity instead.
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
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.train.adapter.TrainAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.ApplyRideDialog;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.protocol.data.ApplyTrainResponse;
import com.fentavik.protocol.data.GetAllTrainListResponse;
import com.fentavik.protocol.data.GetYearResponse;
import com.fentavik.view.picker.LinkagePicker;
import com.fentavik.view.picker.OnMoreItemPickListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 技术经理人培训与考试报名
 */
public class TrainListActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * 年度
     */
    private TextView yearView;
    /**
     * Year labels in the order the server returns them; null until loadYears succeeds, and the
     * year tap does nothing while it is null or empty.
     */
    private String[] years;
    /**
     * Year currently shown; a failed apply reloads the list for this same year.
     */
    private String selectedYear = "";
    /**
     * Index of selectedYear in years; the picker starts on it, and only picking a different index
     * triggers a reload.
     */
    private int selectedIndex = 0;
    private ImageButton imageButton;
    /**
     * 无数据提示
     */
    private TextView noDataView;
    /**
     * 空视图View
     */
    private View emptyView;
    private ListView listView;
    private TrainAdapter adapter;
    /**
     * Both dialogs are set back to null in their dismiss listeners, so the next show call builds a
     * new instance rather than reusing the old one.
     */
    private PromptDialog confirmDialog;
    private ApplyRideDialog applyDialog;

    /**
     * Sends appid as the studentid parameter; trainId is never sent and is only used on success to
     * mark that row as not applied, with its id reset to 0.
     */
    private void cancelRegistration(int trainId, int appid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("studentid", "" + appid);

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().cancelApplyTrainUrl);
        request.setResponseClass(BaseResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                if (code == 1) {
                    adapter.setApplyState(false, trainId, 0);
                    ToastUtil.show(TrainListActivity.this, "取消报名成功");
                } else {
                    handleTaskError(code, exception);
                }
            }
        });

        // Registered through addTask before starting, as the apply and years requests also are.
        addTask(thread);

        startThread(thread);
    }

    /**
     * Asks whether the user needs a ride for trainName, showing openTime as the hint; confirming
     * applies with the chosen answer.
     */
    private void showApplyRideDialog(final int trainId, String trainName, String openTime) {
        if (applyDialog == null) {
            applyDialog = new ApplyRideDialog(this);
        }
        applyDialog.setCancelable(false);
        applyDialog.setTitle(getString(R.string.is_apply_ride_tip));
        applyDialog.setContent(trainName);
        applyDialog.setHint(openTime);
        applyDialog.setConfirmText(getString(R.string.common_submit));
        applyDialog.setYesText("需要乘车");
        applyDialog.setNoText("不需要乘车");
        applyDialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm(Bundle info) {
                // If the result bundle lacks this boolean, the apply is sent as needing a ride.
                boolean isRide = info.getBoolean("com.fentavik.boolean", true);
                applyTrain(trainId, isRide);
            }

            @Override
            public void cancel() {
            }
        });
        applyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                applyDialog = null;
            }
        });
        applyDialog.show();
    }

    /**
     * Sends courseid plus isride as "1" or "0"; on success the adapter marks the row applied and
     * stores the ID from the response data.
     */
    private void applyTrain(final int trainId, boolean isRide) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseid", "" + trainId);
        params.put("isride", isRide ? "1" : "0");

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().applyTrainUrl);
        request.setResponseClass(ApplyTrainResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                if (code == 1) {
                    ApplyTrainResponse response = (ApplyTrainResponse) request.getResponse();
                    // A success code without data changes no row and shows no toast.
                    if (response != null && response.data != null) {
                        adapter.setApplyState(true, trainId, response.data.ID);
                        ToastUtil.show(TrainListActivity.this, "报名成功");
                    }
                } else {
                    // On failure the list for the current year is reloaded without scrolling, so
                    // the rows are rebuilt from the server before the shared error handling runs.
                    loadTrainList(selectedYear, false);
                    handleTaskError(code, exception);
                }
            }
        });

        addTask(thread);

        startThread(thread);
    }

    /**
     * 根据年份获取培训列表
     *
     * @param scrollToTop 是否滑动到顶部
     */
    private void loadTrainList(String year, final boolean scrollToTop) {
        // Sends the year unchanged; this callback is where loading is hidden, so loadYears leaves
        // the indicator up until the list arrives.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year);

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().getAllTrainListUrl);
        request.setResponseClass(GetAllTrainListResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                hideLoading();
                if (code == 1) {
                    GetAllTrainListResponse response = (GetAllTrainListResponse) request.getResponse();
                    if (response != null && response.data != null && response.data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setTrains(response.data);
                        // Only a new year selection jumps back to the first row; a reload after a
                        // failed apply keeps the current position.
                        if (scrollToTop) {
                            listView.setSelection(0);
                        }
                    } else {
                        showEmptyView(getResources().getString(R.string.no_data_tip));
                    }
                } else {
                    showEmptyView(exception.getMessage());
                    handleTaskError(code, exception);
                }
            }
        });

        startThread(thread);
    }

    /**
     * One dialog serves both confirming an apply and confirming a cancel; appid matters only for
     * cancel, and applying from here always sends isRide false.
     */
    private void showConfirmDialog(final boolean isApply, final int trainId, final int appid) {
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(this);
        }
        confirmDialog.setCancelable(false);
        confirmDialog.setTitle(getString(isApply ? R.string.is_apply_train_tip : R.string.is_cancle_train_tip));
        confirmDialog.setRightText(getString(R.string.confirm));
        confirmDialog.setRightTextColor(getResources().getColor(R.color.theme_color));
        confirmDialog.setLeftText(getString(R.string.common_cancel));
        confirmDialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm(Bundle info) {
                if (isApply) {
                    applyTrain(trainId, false);
                } else {
                    cancelRegistration(trainId, appid);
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

    /**
     * 加载年份数据
     */
    private void loadYears() {
        // Sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<String, String>();

        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().getYearUrl);
        request.setResponseClass(GetYearResponse.class);
        request.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int code, KyException exception, Bundle extras) {
                // Unlike the other callbacks, loading is not hidden at the top, because the
                // success path hands that to loadTrainList; the empty and error branches hide it
                // themselves.
                if (code == 1) {
                    GetYearResponse response = (GetYearResponse) request.getResponse();
                    if (response != null && response.data != null && response.data.length > 0) {
                        emptyView.setVisibility(View.GONE);
                        findViewById(R.id.ll_year).setVisibility(View.VISIBLE);
                        years = response.data;
                        // Defaults to the first year returned, e.g. data {"A", "B"} selects "A" at
                        // index 0 and displays it with the year suffix.
                        selectedYear = years[0];
                        selectedIndex = 0;
                        yearView.setText(selectedYear + "年度");
                        loadTrainList(selectedYear, true);
                    } else {
                        // With no years the year bar is hidden along with showing the no-data tip.
                        findViewById(R.id.ll_year).setVisibility(View.GONE);
                        hideLoading();
                        showEmptyView(getResources().getString(R.string.no_data_tip));
                    }
                } else {
                    hideLoading();
                    showEmptyView(exception.getMessage());
                    handleTaskError(code, exception);
                }
            }
        });

        addTask(thread);

        startThread(thread);
    }

    private void initView() {
        yearView = (TextView) findViewById(R.id.tv_year);
        yearView.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        imageButton = (ImageButton) findViewById(R.id.imageButton1);
        imageButton.setOnClickListener(this);
        noDataView = (TextView) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new TrainAdapter(this);
        listView.setAdapter(adapter);
        // Both row actions require a login; otherwise LoginActivity is opened and neither dialog
        // appears.
        adapter.setListener(new TrainAdapter.TrainApplyListener() {
            @Override
            public void cancelApply(int trainId, int appid) {
                if (UserSession.isLogin()) {
                    showConfirmDialog(false, trainId, appid);
                } else {
                    gotoLogin();
                }
            }

            @Override
            public void applyTrain(int trainId, boolean isRide, String trainName, String openTime) {
                if (UserSession.isLogin()) {
                    // Rows that report a ride option go through the ride dialog; others use the
                    // plain confirmation, which applies without a ride.
                    if (isRide) {
                        showApplyRideDialog(trainId, trainName, openTime);
                    } else {
                        showConfirmDialog(true, trainId, 0);
                    }
                } else {
                    gotoLogin();
                }
            }
        });
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Single-column picker over years: isOnlyOne returns true and the second- and third-level
     * providers return null.
     */
    private void showYearPicker() {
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
        // Restores the previous choice; looping lets the wheel wrap from the last year back to the
        // first.
        if (selectedIndex != -1) {
            picker.setSelectedIndex(selectedIndex);
        }
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String first, String second, String third, int firstIndex, int secondIndex, int thirdIndex) {
                // Picking the year already selected does nothing; a different one updates the
                // label and reloads scrolled to the top.
                if (selectedIndex != firstIndex) {
                    selectedIndex = firstIndex;
                    selectedYear = first;
                    yearView.setText(first + "年度");
                    loadTrainList(selectedYear, true);
                }
            }
        });
        picker.show();
    }

    /**
     * 加载数据失败显示的内容
     */
    public void showEmptyView(String info) {
        emptyView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info)) {
            noDataView.setText(info);
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            imageButton.setImageResource(R.drawable.ic_no_service);
        } else {
            imageButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_year:
                // Ignored until loadYears has stored at least one year.
                if (years != null && years.length > 0) {
                    showYearPicker();
                }
                break;
            case R.id.imageButton1:
                // Retry starts again from the years, which in turn reload the training list.
                loadYears();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("技术经理人培训与考试报名", R.layout.train_list_activity_layout, false, 0);
        // Views must exist before loadYears, since its callback touches emptyView, yearView, the
        // year bar and, through loadTrainList, the adapter.
        initView();
        loadYears();
    }
}
