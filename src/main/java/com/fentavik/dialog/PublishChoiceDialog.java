/*
 * Full-screen popup offering three publishing entries. Each entry closes the popup and then gates
 * navigation on network availability, login and a bound mobile number. All clicks go through one
 * onClick, which first drops rapid repeats and then switches on the view id; the background areas
 * and the close icon only dismiss. Two entries open an activity by class. The third opens
 * OfflineActionActivity with a URL built from the configured base address and the user id.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.keyi.middleplugin.widget.BasePopupWindow;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.OfflineActionActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.publishDemand.PublishDemandActivity;
import com.fentavik.activity.publishTec.PublishTecActivity;
import com.fentavik.utils.ClickUtils;

public class PublishChoiceDialog extends BasePopupWindow implements View.OnClickListener{
    private LinearLayout contentLayout, bottomLayout;
    private TextView publishResultView, publishDemandView,publishActionView;
    private ImageView closeView;
    private View contentView;
    private Context context;

    public PublishChoiceDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.main_add_dialog_layout, null, false);
        super.setContentView(contentView);
        setAnimationStyle(R.style.citypicker_Animation);
        initViews();
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        contentLayout = contentView.findViewById(R.id.ll_view);
        bottomLayout = contentView.findViewById(R.id.ll_bottom);
        publishResultView = contentView.findViewById(R.id.tv_publish_result);
        publishDemandView = contentView.findViewById(R.id.tv_publish_demand);
        publishActionView = contentView.findViewById(R.id.tv_publish_action);
        closeView = contentView.findViewById(R.id.iv_close);

        contentLayout.setOnClickListener(this);
        publishResultView.setOnClickListener(this);
        publishDemandView.setOnClickListener(this);
        publishActionView.setOnClickListener(this);
        // The bottom background view is not kept in a field, but its id is matched in onClick so
        // taps on it dismiss.
        contentView.findViewById(R.id.ll_bottom_bg).setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Elevation exists only from API 21, so older versions get a bordered drawable to set the
        // bottom panel apart instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomLayout.setElevation(15f);
        } else {
            bottomLayout.setBackgroundResource(R.drawable.shape_gray_border_white_bg_3dp);
        }
    }

    /**
     * Opens the given screen with no extras; used for the login and publish screens.
     */
    private void navigateTo(Class<? extends BaseActivity> clazz){
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    private void navigateToBindMobile(){
        Intent intent = new Intent();
        intent.setClass(context, BindMobileActivity.class);
        // Passes the integer extra type = 3 to BindMobileActivity; every branch that needs a bound
        // mobile uses this same value.
        intent.putExtra("type", 3);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when ClickUtils.isFastClick() reports a rapid repeat, so one tap cannot
        // open a screen twice.
        if(ClickUtils.isFastClick()){ return; }

        switch (v.getId()) {
            case R.id.tv_publish_result:
                // Dismissal comes first, so the popup closes even when the network check fails and
                // only the toast remains.
                dismiss();
                if(!NetworkUtil.isNetworkAvailable(context)){
                    ToastUtil.show(context, R.string.exception_net_error);
                    return;
                }

                // Login is checked before the mobile number, so a logged-out user always goes to
                // login. A logged-in user with an empty mobile is sent to bind one.
                if (!UserSession.isLogin()) {
                    navigateTo(LoginActivity.class);
                } else if(!TextUtils.isEmpty(UserSession.getMobile())){
                    navigateTo(PublishTecActivity.class);
                } else {
                    navigateToBindMobile();
                }
                break;
            case R.id.tv_publish_demand:
                dismiss();
                if(!NetworkUtil.isNetworkAvailable(context)){
                    ToastUtil.show(context, R.string.exception_net_error);
                    return;
                }

                if (!UserSession.isLogin()) {
                    navigateTo(LoginActivity.class);
                } else if(!TextUtils.isEmpty(UserSession.getMobile())){
                    navigateTo(PublishDemandActivity.class);
                } else {
                    navigateToBindMobile();
                }
                break;
            case R.id.tv_publish_action:
                dismiss();
                if(!NetworkUtil.isNetworkAvailable(context)){
                    ToastUtil.show(context, R.string.exception_net_error);
                    return;
                }

                if(!UserSession.isLogin()){
                    navigateTo(LoginActivity.class);
                } else if(!TextUtils.isEmpty(UserSession.getMobile())){
                    // The user id is appended as a query parameter with a leading ?, so the base
                    // URL is expected to have no query string of its own.
                    String url = ApiConfig.getInstance().publishActHomeUrl + "?userId=" + UserSession.getUserId();
                    OfflineActionActivity.start(context, url);
                } else {
                    navigateToBindMobile();
                }
                break;
            // Taps on the background areas and the close icon fall through to a plain dismiss.
            case R.id.ll_bottom_bg:
            case R.id.iv_close:
            case R.id.ll_view:
                dismiss();
                break;

            default:
                break;
        }
    }
}
