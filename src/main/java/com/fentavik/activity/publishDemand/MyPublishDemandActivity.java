/*
 * Shows the user's published demands as three swipeable tabs, each a MyPublishDemandFragment set
 * up for one state, under a title strip built from a string-array resource and bound to the
 * ViewPager. onCreate inflates the layout before initViews, because the views must exist before
 * the indicator and pager are set up. initViews registers a receiver for the demand-list refresh
 * action, and onDestroy unregisters it; a refresh broadcast of type 2 reloads the state-0 tab. The
 * title bar's right button checks for fast clicks, network access and a bound mobile number, then
 * opens either the mobile-binding screen or the publishing screen.
 */
package com.fentavik.activity.publishDemand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.indicator.CommonNavigator;
import com.ky.indicator.CommonNavigatorAdapter;
import com.ky.indicator.IPagerIndicator;
import com.ky.indicator.IPagerTitleView;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.MyPublishDemandFragment;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.DimenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的需求发布页面
 *
 */
public class MyPublishDemandActivity extends SideTransitionBaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Backed by the resource array set in initIndicator, and its size sets the number of tabs the
     * navigator shows.
     */
    private List<String> stateTitles;

    /**
     * Kept as fields so the refresh receiver can reach fragmentState0 directly, without looking it
     * up through the adapter.
     */
    private MyPublishDemandFragment fragmentState1;
    private MyPublishDemandFragment fragmentState0;
    private MyPublishDemandFragment fragmentState2;

    /**
     * Replaced wholesale in initIndicator by the resource array, so the initial length of three
     * does not set the tab count.
     */
    private String[] stateArray = new String[3];
    /**
     * Registered in initViews and unregistered in onDestroy, so the two calls must stay paired for
     * the activity's lifetime.
     */
    private RefreshBroadcastReceiver refreshReceiver;  //接收刷新广播

    /**
     * Reached only from onRightButtonClick, and only once the session has a non-empty mobile
     * number.
     */
    private void startPublishDemandActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PublishDemandActivity.class);
        startActivity(intent);
    }

    /**
     * Reads magicIndicator and viewPager, so it must run after both are found in initViews; the
     * final bind keeps the tab highlight in step with page swipes.
     */
    private void initIndicator() {
        stateArray = getResources().getStringArray(R.array.my_publish_demand_state);
        stateTitles = Arrays.asList(stateArray);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs rather than an exception.
                return stateTitles == null ? 0 : stateTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(DimenUtil.dp2px(1f));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The navigator passes indexes from 0 to getCount() - 1, so this lookup stays in
                // bounds.
                titleView.setText(stateTitles.get(index));
                titleView.setTextSize(14f);
                titleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title at index i selects page i, so array entry 0 labels the
                        // fragment added first in initViewPager, which is the state-1 page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // SHOW_DIVIDER_MIDDLE draws a divider between titles, but the zero intrinsic width means
        // it takes up no space.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DimenUtil.dp2px(0.0f);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page 0 holds state 1, not state 0. Fragments are added in the order 1, 0, 2, and the
        // "com.fentavik.int" argument carries the state.
        fragmentState1 = new MyPublishDemandFragment();
        Bundle bundleState1 = new Bundle();
        bundleState1.putInt("com.fentavik.int", 1);
        bundleState1.putBoolean("com.fentavik.boolean", false);
        fragmentState1.setArguments(bundleState1);
        fragments.add(fragmentState1);

        fragmentState0 = new MyPublishDemandFragment();
        Bundle bundleState0 = new Bundle();
        bundleState0.putInt("com.fentavik.int", 0);
        bundleState0.putBoolean("com.fentavik.boolean", false);
        fragmentState0.setArguments(bundleState0);
        fragments.add(fragmentState0);

        fragmentState2 = new MyPublishDemandFragment();
        Bundle bundleState2 = new Bundle();
        bundleState2.putInt("com.fentavik.int", 2);
        bundleState2.putBoolean("com.fentavik.boolean", false);
        fragmentState2.setArguments(bundleState2);
        fragments.add(fragmentState2);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        // With three pages, an offscreen limit of 2 keeps every fragment attached, so
        // fragmentState0 still exists when a refresh arrives while another tab is showing.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_demand);
        viewPager = (ViewPager) findViewById(R.id.vp_my_demand);
        initIndicator();
        initViewPager();
        // Registered after initViewPager, so fragmentState0 is already set when the first
        // broadcast can arrive.
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.key.refresh.my.demand.list");
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * 广播类，用于刷新需求列表
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.key.refresh.my.demand.list")) {
                // A missing extra reads as 0, which refreshes nothing; PublishDemandActivity sends
                // 2 after a new non-draft publish and 4 after a draft save, and only 2 acts here.
                int refreshType = intent.getIntExtra("type", 0);
                if (refreshType == 2) {
                    fragmentState0.refresh();
                }
            }
        }
    }

    private void startBindMobileActivity(){
        Intent intent = new Intent();
        intent.setClass(this, BindMobileActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Checks run in order: fast-click debounce, then network availability with a toast on
        // failure, then whether a mobile number is bound.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.exception_net_error);
            return;
        }
        // TextUtils.isEmpty treats both null and "" as no bound mobile, so either sends the user
        // to BindMobileActivity first.
        if (TextUtils.isEmpty(UserSession.getMobile())){
            startBindMobileActivity();
        }else {
            startPublishDemandActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title, inflates the layout and labels the right button as publish; findViewById
        // in initViews depends on this running first.
        setContentLayout(getResources().getString(R.string.my_demand), R.layout.my_publish_demand_activity,
                getResources().getString(R.string.publish), false, 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
