/*
 * Shows one crowdsource request, chosen by the int "id" extra. Without any extras the activity
 * finishes at once. Otherwise it sets the layout, finds the views and fetches the detail on a task
 * thread while a progress indicator shows. A successful reply is stored in detailInfo and copied
 * into the views, and empty optional sections are hidden. The chat button opens a one-to-one
 * session with the request's owner; it first checks the network, then asks for a login if needed,
 * and after a successful login it updates the button's visibility again.
 */
package com.fentavik.activity.crowdsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.GetCrowdsourceDetailResponse;
import com.fentavik.protocol.data.mode.CrowdsourceDetailInfo;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;

/**
 * 科研众包需求
 */
public class CrowdsourceDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    /**
     * All views are looked up in initViews, so bindData must not run before initViews; onCreate
     * keeps that order.
     */
    private TextView titleView = null;
    private TextView codeView = null;
    private TextView stateView = null;
    private TextView demandAreaView = null;
    private TextView demandTypeView = null;
    private TextView moneyView = null;
    private TextView timeView = null;
    /**
     * The description, effect and base texts each sit in a wrapper layout that bindData collapses
     * when its text is empty.
     */
    private LinearLayout descriptLayout = null;
    private TextView descriptView = null;
    private LinearLayout effectLayout = null;
    private TextView effectView = null;
    private LinearLayout baseLayout = null;
    private TextView baseView = null;


    /**
     * Null until a successful reply arrives; bindData, updateChatButton and startChat all check
     * for null because the button can be tapped before loading finishes.
     */
    private CrowdsourceDetailInfo detailInfo = null;
    /**
     * Sent as the request's ID; stays 0 when the extras exist but hold no "id" key, since
     * Bundle.getInt falls back to 0.
     */
    private int dataId = 0;

    /**
     * A null or empty field writes "" instead of skipping the view, so a second bind can never
     * leave text from an earlier reply behind.
     */
    private void bindData() {
        if (detailInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailInfo.title)) {
            titleView.setText(detailInfo.title);
        } else {
            titleView.setText("");
        }

        if (!TextUtils.isEmpty(detailInfo.code)) {
            codeView.setText(detailInfo.code);
        } else {
            codeView.setText("");
        }

        if (!TextUtils.isEmpty(detailInfo.statusStr)) {
            stateView.setText(detailInfo.statusStr);
        } else {
            stateView.setText("");
        }

        if (!TextUtils.isEmpty(detailInfo.xuqiulingyu)) {
            demandAreaView.setText(detailInfo.xuqiulingyu);
        } else {
            demandAreaView.setText("");
        }

        if (!TextUtils.isEmpty(detailInfo.xuqiutype)) {
            demandTypeView.setText(detailInfo.xuqiutype);
        } else {
            demandTypeView.setText("");
        }

        if (!TextUtils.isEmpty(detailInfo.moneytype)) {
            moneyView.setText(detailInfo.moneytype);
        } else {
            moneyView.setText("");
        }

        if (!TextUtils.isEmpty(detailInfo.endtime)) {
            timeView.setText(detailInfo.endtime);
        } else {
            timeView.setText("");
        }

        // Unlike the fixed fields above, these three sections disappear entirely (GONE) when empty
        // rather than showing a blank row.
        if (!TextUtils.isEmpty(detailInfo.desc)) {
            descriptView.setText(detailInfo.desc);
            descriptLayout.setVisibility(View.VISIBLE);
        } else {
            descriptView.setText("");
            descriptLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailInfo.target)) {
            effectView.setText(detailInfo.target);
            effectLayout.setVisibility(View.VISIBLE);
        } else {
            effectView.setText("");
            effectLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailInfo.basis)) {
            baseView.setText(detailInfo.basis);
            baseLayout.setVisibility(View.VISIBLE);
        } else {
            baseView.setText("");
            baseLayout.setVisibility(View.GONE);
        }

        // The chat button depends on detailInfo.userId, which is only known once the detail has
        // loaded.
        updateChatButton();
    }

    private void initData() {
        HashMap<String, String> parmas = new HashMap<>();
        // The id goes out as decimal text, e.g. dataId 42 becomes "42".
        parmas.put("ID", "" + dataId);

        final TaskRequest request = new TaskRequest();
        request.setParams(parmas);
        request.setUrl(ApiConfig.getInstance().crowdsourceDetailUrl);
        request.setResponseClass(GetCrowdsourceDetailResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException e, Bundle params) {
                // Called before the result check so the indicator clears on failure as well as
                // success.
                hideLoading();
                // Only result 1 counts as success; any other value goes to handleTaskError.
                if (result == 1) {
                    GetCrowdsourceDetailResponse response = (GetCrowdsourceDetailResponse) request.getResponse();
                    if (response != null) {
                        CrowdsourceDetailInfo data = response.data;
                        // A success with a null response or null data changes nothing on screen
                        // and shows no error.
                        if (data != null) {
                            detailInfo = data;
                            bindData();
                        }
                    }
                } else {
                    handleTaskError(result, e);
                }
            }
        });
        // The thread is given to showProgress before it starts, so the progress indicator is tied
        // to this request.
        showProgress(taskThread);
        startThread(taskThread);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        codeView = (TextView) findViewById(R.id.tv_code);
        stateView = (TextView) findViewById(R.id.tv_state);
        demandAreaView = (TextView) findViewById(R.id.tv_demand_area);
        demandTypeView = (TextView) findViewById(R.id.tv_demand_type);
        moneyView = (TextView) findViewById(R.id.tv_money);
        timeView = (TextView) findViewById(R.id.tv_time);
        descriptLayout = (LinearLayout) findViewById(R.id.ll_descript);
        descriptView = (TextView) findViewById(R.id.tv_descript);
        effectLayout = (LinearLayout) findViewById(R.id.ll_effect);
        effectView = (TextView) findViewById(R.id.tv_effect);
        baseLayout = (LinearLayout) findViewById(R.id.ll_base);
        baseView = (TextView) findViewById(R.id.tv_base);
        // The chat button is the only view registered with onClick.
        findViewById(R.id.tv_chat).setOnClickListener(this);

    }

    /**
     * Hides the button only when a logged-in user id equals the owner's userId; no detail, no
     * login or an empty owner id all leave it visible. Example: user "7" and owner "7" hide it;
     * user "" shows it.
     */
    private void updateChatButton() {
        if (detailInfo != null && !TextUtils.isEmpty(UserSession.getUserId()) && !TextUtils.isEmpty(detailInfo.userId)) {
            if (UserSession.getUserId().equals(detailInfo.userId)) {
                findViewById(R.id.tv_chat).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_chat).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.tv_chat).setVisibility(View.VISIBLE);
        }
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 is the login case handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Returns quietly when there is no user id or no detail yet. The ids are compared again here
     * because the button is visible before the detail loads, so the owner could tap it; they get a
     * toast instead of a chat with themselves.
     */
    private void startChat() {
        if (TextUtils.isEmpty(UserSession.getUserId()) || detailInfo == null) {
            return;
        }
        if (UserSession.getUserId().equals(detailInfo.userId)) {
            ToastUtil.show(this, getResources().getString(R.string.no_talk_myself));
        } else {
            NimUIKit.startP2PSession(this, detailInfo.userId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login changes nothing, so the button keeps its current visibility.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://登录
                    updateChatButton();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:
                // The network is checked before login, so an offline tap never opens the login
                // screen.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(this, getString(R.string.exception_net_error));
                } else {
                    if (UserSession.isLogin()) {
                        startChat();
                    } else {
                        openLogin();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dataId = extras.getInt("id");
        } else {
            // The return skips the layout and the request, which would otherwise run against an
            // activity that is closing.
            finish();
            return;
        }
        // The layout must be set before initViews, because findViewById only searches the content
        // that is already in place.
        setContentLayout("科研众包需求", R.layout.crowdsource_detail_activity_layout, false, 0);
        initViews();
        initData();
    }
}
