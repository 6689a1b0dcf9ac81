/*
 * Profile tab that shows the user's face photo and name from UserSession and routes taps on its
 * menu rows to other screens. inflateView binds the views, fills the header and registers a
 * broadcast receiver that hides or shows two rows; onDestroy unregisters it. Most rows first check
 * UserSession.isLogin() and otherwise open LoginActivity for a result with request code 0, whose
 * success refreshes the header, as every onResume also does. The training and exam rows ask the
 * server whether the user is a registered technical manager before opening their list.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.action.MyActionKindListActivity;
import com.fentavik.activity.baseinfo.BaseInfoActivity;
import com.fentavik.activity.crowdsource.MyCrowdsourceListActivity;
import com.fentavik.activity.login.ChangePasswordActivity;
import com.fentavik.activity.live.MyLiveListActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.publishDemand.MyPublishDemandActivity;
import com.fentavik.activity.publishTec.MyPublishTecActivity;
import com.fentavik.activity.setting.SettingActivity;
import com.fentavik.activity.train.MyGradeListActivity;
import com.fentavik.activity.train.MyTrainListActivity;
import com.fentavik.protocol.data.GetTrainIsManagerResponse;

import java.util.HashMap;

/**
 * All click listeners set in bindViews are this fragment, and onClick switches on the view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 用户头像
     */
    private CircleImageView faceImage;
    /**
     * 用户呢称
     */
    private TextView showNameText;
    /**
     * 基本信息
     */
    private LinearLayout baseInfoLayout;
    /**
     * 我的直播
     */
    private LinearLayout myLiveLayout;
    /**
     * 个人活动
     */
    private LinearLayout myActionLayout;

    private LinearLayout myMessagesLayout;

    /**
     * 设置
     */
    private LinearLayout settingLayout;
    /**
     * 关于我们
     */
    private LinearLayout aboutUsLayout;

    /**
     * 头部布局
     */
    private LinearLayout headerLayout;

    /**
     * 直播
     */
    private TextView liveText;

    private LinearLayout myOnlineActionLayout;
    private ImageView settingIcon;

    /**
     * 修改密码
     */
    private LinearLayout changePasswordLayout;
    /**
     * 我的收藏
     */
    private LinearLayout myCollectLayout;
    /**
     * 意见反馈
     */
    private LinearLayout feedbackLayout;
    private TextView feedbackText;

    /**
     * Used only as a null check in setRedPointCount to tell whether views are bound; the number
     * itself goes to redPointCountText.
     */
    private TextView redPointText;
    private TextView redPointCountText;
    /**
     * 自定义的广播接收器
     */
    private MyBroadcastReceiver broadcastReceiver;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_fragment, container, false);
        // bindViews must come first: refreshHeader writes to faceImage and showNameText, and it
        // does nothing while rootView is null.
        bindViews();
        refreshHeader();
        broadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.my.live");
        intentFilter.addAction("action.refresh.my.action");
        // Registered on the host activity for the two actions above; it must be matched by the
        // unregisterReceiver call in onDestroy.
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
    }


    /**
     * Reacts to the two actions registered in inflateView: the live action hides the live row and
     * the my.action action shows the personal activity row. Both rows are bound by then, since
     * bindViews runs before registration.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("action.refresh.my.live")){
                myLiveLayout.setVisibility(View.GONE);
            }else if(action.equals("action.refresh.my.action")){
                if (myActionLayout == null) {
                    return;
                }
                myActionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the unread count badge. Worked values: 5 gives text "5" at size 12, 42 gives "42" at
     * size 10, 150 gives "99+" at size 8, and 0 or any negative count hides the badge. Sizes use
     * TextView's default sp unit.
     */
    public void setRedPointCount(int count) {
        if (redPointText != null) {
            if (count > 0) {
                if(count>99){
                    redPointCountText.setTextSize(8);
                    redPointCountText.setText("99+");
                }else{
                    redPointCountText.setTextSize(count < 10 ? 12 : 10);
                    redPointCountText.setText(String.valueOf(count));
                }
                redPointCountText.setVisibility(View.VISIBLE);
            } else {
                redPointCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化界面元素
     */
    private void bindViews() {
        // Every lookup is cast and used without a null check, so each id must exist in
        // my_fragment.
        faceImage = (CircleImageView) rootView.findViewById(R.id.iv_my_fragment_facephoto);
        faceImage.setOnClickListener(this);

        showNameText = (TextView) rootView.findViewById(R.id.tv_my_fragment_showname);
        showNameText.setOnClickListener(this);

        baseInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_base_info);
        baseInfoLayout.setOnClickListener(this);

        myLiveLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_live);
        myLiveLayout.setOnClickListener(this);

        myActionLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_action);
        myActionLayout.setOnClickListener(this);

        changePasswordLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_change_password);
        changePasswordLayout.setOnClickListener(this);


        aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_about_ours);
        aboutUsLayout.setOnClickListener(this);

        settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_setting);
        settingLayout.setOnClickListener(this);

        myMessagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_messages);
        myMessagesLayout.setOnClickListener(this);

        redPointText = (TextView) rootView.findViewById(R.id.tv_my_message_red_point);
        redPointCountText = (TextView) rootView.findViewById(R.id.tv_my_message_red_point_count);

        //头部布局
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header_view);

        //直播
        liveText = (TextView) rootView.findViewById(R.id.tv_live);

        myOnlineActionLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_online_action);
        myOnlineActionLayout.setOnClickListener(this);

        settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);

        myCollectLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_my_collect);
        myCollectLayout.setOnClickListener(this);

        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_fragment_feedback);
        feedbackLayout.setOnClickListener(this);

        feedbackText = (TextView) rootView.findViewById(R.id.tv_feedback);

        // These views are only given the click listener and not kept in fields; refreshHeader
        // looks up iv_edit_name and the crowdsource row again by id.
        rootView.findViewById(R.id.tv_my_tec).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_demand).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_collect).setOnClickListener(this);
        rootView.findViewById(R.id.iv_edit_name).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_fragment_train).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_fragment_exam).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_fragment_crowdsource).setOnClickListener(this);
        // Fixed layout choices follow: both activity rows shown, the change-password and setting
        // rows hidden with the setting icon serving as the settings entry, the feedback row
        // relabeled as customer contact, and the collect row hidden while tv_my_collect still
        // opens collections.
        myActionLayout.setVisibility(View.VISIBLE);
        myOnlineActionLayout.setVisibility(View.VISIBLE);
        changePasswordLayout.setVisibility(View.GONE);
        settingLayout.setVisibility(View.GONE);
        settingIcon.setImageResource(R.drawable.ic_my_setting);
        settingIcon.setOnClickListener(this);
        showNameText.setTextColor(getResources().getColor(R.color.white));

        feedbackLayout.setVisibility(View.VISIBLE);
        feedbackText.setText(getString(R.string.contact_customer));
        myCollectLayout.setVisibility(View.GONE);

        // The live row always starts hidden; the live broadcast and refreshLayouts hide it again.
        hideMyLiveLayout();
    }


    private void hideMyLiveLayout() {
        // Guard for calls made before bindViews has bound the row, such as refreshLayouts called
        // from outside.
        if (myLiveLayout == null) {
            return;
        }
        myLiveLayout.setVisibility(View.GONE);
    }

    public void refreshLayouts() {
        hideMyLiveLayout();
    }

    public void refreshHeader() {
        if (rootView == null) {
            return;
        }

        // Logged in: the photo is loaded only when non-empty, so an empty value leaves the image
        // unchanged, and an empty show name falls back to the user id. Logged out: default photo,
        // the no_login text, and the edit icon and crowdsource row hidden.
        if (UserSession.isLogin()) {
            if (!TextUtils.isEmpty(UserSession.getFacePhoto())) {
                ImageLoader.getInstance().displayImage(UserSession.getFacePhoto(), faceImage);
            }
            if (!TextUtils.isEmpty(UserSession.getShowName())) {
                showNameText.setText(UserSession.getShowName());

            } else {
                showNameText.setText(UserSession.getUserId());
            }

            rootView.findViewById(R.id.iv_edit_name).setVisibility(View.VISIBLE);
            // The crowdsource row is shown only when useras equals "2". The equals call is safe
            // for a null useras, but getLoginInfo() must not return null here.
            if("2".equals(UserSession.getLoginInfo().useras)){
                rootView.findViewById(R.id.ll_my_fragment_crowdsource).setVisibility(View.VISIBLE);
            }else{
                rootView.findViewById(R.id.ll_my_fragment_crowdsource).setVisibility(View.GONE);
            }
        } else {
            faceImage.setImageResource(R.drawable.face_default_img);
            rootView.findViewById(R.id.iv_edit_name).setVisibility(View.GONE);
            showNameText.setText(getString(R.string.no_login));
            rootView.findViewById(R.id.ll_my_fragment_crowdsource).setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one gotoLogin uses, so a successful login redraws the header at
        // once.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshHeader();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        // cls stays null on every path that returns early or fails the login check, and
        // openActivity then does nothing. For example an unlogged tap on tv_my_tec calls
        // gotoLogin, breaks with cls null, and opens nothing else.
        Class<?> cls = null;
        switch (id) {
            //头像
            case R.id.iv_my_fragment_facephoto:
            // Photo, name, edit icon and base-info row all open BaseInfoActivity when logged in.
            case R.id.tv_my_fragment_showname:
            case R.id.iv_edit_name:
            case R.id.ll_my_fragment_base_info:
                if (UserSession.isLogin()) {
                    cls = BaseInfoActivity.class;
                } else {
                    gotoLogin();
                    return;
                }
                break;
            //直播
            case R.id.ll_my_fragment_my_live:
                if (UserSession.isLogin()) {
                    openMyLive();
                } else {
                    gotoLogin();
                }
                return;
            //线上活动
            case R.id.ll_my_fragment_my_online_action:
                if (UserSession.isLogin()) {
                    cls = MyActionKindListActivity.class;
                } else {
                    gotoLogin();
                }
                break;
            //线下活动
            case R.id.ll_my_fragment_my_action:
                if (UserSession.isLogin()) {
                    // openOfflineAction starts its activity itself; the break then reaches
                    // openActivity with cls still null.
                    openOfflineAction();
                } else {
                    gotoLogin();
                }
                break;
            //培训日程
            case R.id.ll_my_fragment_train:
                // Only this row and the crowdsource row check the network first; when offline a
                // toast is shown and nothing else happens.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (UserSession.isLogin()) {
                        checkManagerAndOpen(1);
                    } else {
                        gotoLogin();
                    }
                } else {
                    ToastUtil.show(getActivity(), R.string.exception_net_error);
                }
                return;
            //考试成绩
            case R.id.ll_my_fragment_exam:
                if (UserSession.isLogin()) {
                    // The exam row goes straight to the manager query with type 2, without a
                    // network check.
                    checkManagerAndOpen(2);
                } else {
                    gotoLogin();
                }
                return;
            //我的消息
            case R.id.ll_my_fragment_my_messages:
                if (UserSession.isLogin()) {
                    try {
                        intent = new Intent();
                        // The message screen is loaded by class name; if the class is absent, the
                        // exception is printed and no screen opens.
                        Class c = Class.forName("com.keyi.middleplugin.nim.main.activity.MessageActivity");
                        intent.setClass(getActivity(), c);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    gotoLogin();
                }
                return;
            //设置
            case R.id.ll_my_fragment_setting:
            // Settings and About open without a login check.
            case R.id.iv_setting:
                cls = SettingActivity.class;
                break;
            //关于我们
            case R.id.ll_my_fragment_about_ours:
                cls = AboutUsActivity.class;
                break;
            //修改密码
            case R.id.ll_my_fragment_change_password:
                if (UserSession.isLogin()) {
                    cls = ChangePasswordActivity.class;
                } else {
                    gotoLogin();
                }
                break;
            //意见反馈
            case R.id.ll_my_fragment_feedback:
                // Opens the customer-service page in ServerActivity with no login check.
                openServerPage(ApiConfig.getInstance().customerServiceUrl);
                return;
            //我的收藏
            case R.id.ll_my_fragment_my_collect:
            case R.id.tv_my_collect:
                if (UserSession.isLogin()) {
                    // Started by an action string rather than a class.
                    intent = new Intent("com.fentavik.tjkjcg.ui.MyCollectActivity");
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                return;
            //我的技术
            case R.id.tv_my_tec:
                if (UserSession.isLogin()) {
                    cls = MyPublishTecActivity.class;
                } else {
                    gotoLogin();
                }
                break;
            //我的需求
            case R.id.tv_my_demand:
                if (UserSession.isLogin()) {
                    cls = MyPublishDemandActivity.class;
                } else {
                    gotoLogin();
                }
                break;
            //我的众包
            case R.id.ll_my_fragment_crowdsource:
                // Offline or logged out returns before openActivity; otherwise cls is set and
                // opened below.
                if(NetworkUtil.isNetworkAvailable(getActivity())){
                    if(UserSession.isLogin()){
                        cls = MyCrowdsourceListActivity.class;
                    }else{
                        gotoLogin();
                        return;
                    }
                }else{
                    ToastUtil.show(getActivity(),  R.string.exception_net_error);
                    return;
                }
                break;
        }

        openActivity(cls);
    }

    private void openActivity(Class<?> cls) {
        if (cls != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), cls);
            startActivity(intent);
        }
    }

    /**
     * Passes the page address under the "com.fentavik.string" extra and the service title under
     * "title".
     */
    private void openServerPage(String url) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ServerActivity.class);
        intent.putExtra("com.fentavik.string", url);
        intent.putExtra("title", getString(R.string.service));
        startActivity(intent);
    }



    /**
     * Asks the server, with no parameters, whether the user is a registered technical manager. On
     * code 1 with a true result, type 1 opens MyTrainListActivity and type 2 opens
     * MyGradeListActivity, while any other type opens nothing. A false result shows a toast saying
     * registration through the web platform is needed, a null response does nothing, and any other
     * code goes to handleNetException.
     */
    private void checkManagerAndOpen(final int type) {
        //判断是否已登记技术经理人
        HashMap<String, String> paramMap = new HashMap<String, String>();
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().trainIsManagerUrl);
        request.setResponseClass(GetTrainIsManagerResponse.class);
        request.setParams(paramMap);

        addThread(TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException ex, Bundle bundle) {
                if (code == 1) {
                    GetTrainIsManagerResponse response = (GetTrainIsManagerResponse) request.getResponse();
                    if (response != null) {
                        if (response.data) {
                            Class<?> cls = null;
                            if (type == 1) {
                                cls = MyTrainListActivity.class;
                            } else if (type == 2) {
                                cls = MyGradeListActivity.class;
                            } else {
                                return;
                            }
                            openActivity(cls);
                        } else {
                            ToastUtil.show(getActivity(), "很抱歉，您尚未登记平台技术经理人，请通过web端平台成功登记后再操作。");
                        }
                    }
                } else {
                    handleNetException(code, ex);
                }
            }
        }));
    }

    private void openOfflineAction() {
        try {
            Intent intent = new Intent();
            // Loaded by class name; ClassNotFoundException is printed and nothing opens.
            Class c = Class.forName("com.fentavik.activity.OfflineActionActivity");
            intent.setClass(getActivity(), c);
            // The page address carries the current userId as a query parameter. It uses the same
            // "com.fentavik.string" extra key as openServerPage.
            intent.putExtra("com.fentavik.string", ApiConfig.getInstance().partActListHomeUrl + "?userId=" + UserSession.getUserId());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openMyLive() {
        startActivity(new Intent(getActivity(), MyLiveListActivity.class));
    }

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        // Request code 0 ties the login result to onActivityResult, which refreshes the header on
        // RESULT_OK.
        startActivityForResult(intent, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in inflateView; both use the host activity.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads UserSession on every resume, so the header follows login or profile changes
        // made on other screens.
        refreshHeader();
    }
}
