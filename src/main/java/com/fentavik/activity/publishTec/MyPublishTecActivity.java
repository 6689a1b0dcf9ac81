/*
 * Lists the user's published technology items in four tabs. Each tab is a MyPublishTecFragment
 * that gets an int code and a boolean flag through its arguments. initViews looks up the indicator
 * and pager first, then builds the tab strip from a string-array resource and binds it to the
 * pager. The right title button opens either the publish screen or the mobile-binding screen. A
 * receiver that lives from onCreate to onDestroy refreshes particular tabs when the
 * "action.key.refresh.my.tec.list" broadcast arrives.
 */
package com.fentavik.activity.publishTec;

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

import com.ky.indicator.CommonNavigator;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.IPagerIndicator;
import com.ky.indicator.IPagerTitleView;
import com.ky.indicator.CommonNavigatorAdapter;
import com.ky.indicator.ViewPagerHelper;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.UserSession;
import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.MyPublishTecFragment;
import com.fentavik.utils.ClickUtils;
import com.fentavik.utils.DimenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyPublishTecActivity extends SideTransitionBaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> stateList;
    private MyPublishTecFragment fragmentType0;
    private MyPublishTecFragment fragmentType1;
    private MyPublishTecFragment fragmentType2;
    private MyPublishTecFragment fragmentType3;
    /**
     * The placeholder array is replaced by the resource array in setupIndicator.
     */
    private String[] stateTitles = new String[4];
    /**
     * Registered in onCreate and unregistered in onDestroy. While registered, it receives
     * broadcasts even when another screen covers this one.
     */
    private RefreshBroadcastReceiver refreshReceiver;

    private void openPublishTecActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PublishTecActivity.class);
        startActivity(intent);
    }

    private void setupIndicator() {
        stateTitles = getResources().getStringArray(R.array.my_publish_tec_state);
        // getCount reads its tab count from this list. It therefore follows the resource array's
        // length, not the four fragments created in setupViewPager.
        stateList = Arrays.asList(stateTitles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true); // 自适应navigator
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return stateList == null ? 0 : stateList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(DimenUtil.dp2px(1.0f));
                indicator.setColors(getResources().getColor(
                        R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(
                        context);
                simplePagerTitleView.setText(stateList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(
                        R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(
                        R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // SHOW_DIVIDER_MIDDLE is paired with a drawable of zero intrinsic width. The titles are
        // then separated by dividers that take up no horizontal space.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DimenUtil.dp2px(0.0f);
            }
        });
        // Binding keeps the indicator's selection and line position in step with the pager's
        // scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The tab order does not follow the int codes. Pages 0 to 3 receive codes 1, 0, 2 and 3, and
     * only the last page receives true as its boolean. The fields keep references so the receiver
     * can call refresh on a specific page.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentType0 = new MyPublishTecFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("com.fentavik.int", 1);
        bundle0.putBoolean("com.fentavik.boolean", false);
        fragmentType0.setArguments(bundle0);
        fragmentList.add(fragmentType0);

        fragmentType1 = new MyPublishTecFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("com.fentavik.int", 0);
        bundle1.putBoolean("com.fentavik.boolean", false);
        fragmentType1.setArguments(bundle1);
        fragmentList.add(fragmentType1);

        fragmentType2 = new MyPublishTecFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("com.fentavik.int", 2);
        bundle2.putBoolean("com.fentavik.boolean", false);
        fragmentType2.setArguments(bundle2);
        fragmentList.add(fragmentType2);

        fragmentType3 = new MyPublishTecFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("com.fentavik.int", 3);
        bundle3.putBoolean("com.fentavik.boolean", true);
        fragmentType3.setArguments(bundle3);
        fragmentList.add(fragmentType3);

        FragmentListAdapter listAdapter = new FragmentListAdapter(
                getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(listAdapter);
        viewPager.setCurrentItem(0);
        // There are four pages. A limit of 3 keeps every other page within range of the current
        // one, so ViewPager keeps all four instantiated instead of destroying pages on swipe.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_tec);
        viewPager = (ViewPager) findViewById(R.id.vp_my_tec);
        setupIndicator();
        setupViewPager();
    }

    private void openBindMobileActivity() {
        Intent intent = new Intent();
        intent.setClass(this, BindMobileActivity.class);
        // Passes 3 under "type" to the binding screen.
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @Override
    protected void onRightButtonClick() {
        // The superclass handler runs first, even when the click is then dropped as too fast or
        // offline.
        super.onRightButtonClick();
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.exception_net_error);
            return;
        }
        // An empty or null session mobile number sends the user to bind one before publishing is
        // allowed.
        if (TextUtils.isEmpty(UserSession.getMobile())) {
            openBindMobileActivity();
        } else {
            openPublishTecActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentLayout has to run before initViews, because the view lookups need the inflated
        // layout. This overload also supplies the "publish" text that backs onRightButtonClick.
        setContentLayout(getResources().getString(R.string.my_result),
                R.layout.my_publish_tec_layout,
                getResources().getString(R.string.publish), false, 0);
        initViews();
        this.refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.key.refresh.my.tec.list");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration in onCreate. Without it, the activity would keep
        // a live receiver after it is destroyed.
        unregisterReceiver(this.refreshReceiver);
    }


    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        public RefreshBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新list
            if (intent.getAction().equals("action.key.refresh.my.tec.list")) {
                // A missing extra gives 0, which falls to default and refreshes nothing. Type 2
                // refreshes the second page, whose fragment has code 0. Type 4 refreshes the
                // fourth page, whose fragment has code 3. Every other type is ignored.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 2:
                        fragmentType1.refresh();
                        break;
                    case 4:
                        fragmentType3.refresh();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
