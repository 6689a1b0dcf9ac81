/*
 * Hosts five tab fragments in a pager that cannot be swiped and is driven by a radio group.
 * Checking a button moves the pager and toggles the resources bar and the channel title. Tabs are
 * chosen from the "com.fentavik.int" extra at start and in onNewIntent. Broadcasts can also choose
 * a tab and point the resources or information tab at a page. The home fragment reports its
 * channel title and channel resets here, and the message fragment reports its resumes. Back first
 * returns the home tab from the channel view before it closes the screen.
 */
package com.fentavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.dialog.PublishChoiceDialog;
import com.fentavik.fragment.HomeFragment;
import com.fentavik.fragment.InformationFragment;
import com.fentavik.fragment.MessageFragment;
import com.fentavik.fragment.MyFragment;
import com.fentavik.fragment.ResFragment;
import com.fentavik.view.NoScrollViewPager;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.MessageStore;

import java.util.ArrayList;

/**
 * The app's main screen: home, resources, messages, information and my tabs. "com.fentavik.int"
 * chooses the tab, at start and in onNewIntent.
 */
public class MainActivity extends BaseActivity implements HomeFragment.ChannelCallback,
        MessageFragment.ResumeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * An index into this array is both the pager page and the extra's tab number, so its order
     * must match the fragments list built in onCreate.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_res, R.id.rb_main_message,
            R.id.rb_main_information, R.id.rb_main_my};
    private static final int TAB_RES = 1;
    private static final int TAB_INFORMATION = 3;

    private final HomeFragment homeFragment = new HomeFragment();
    private final ResFragment resFragment = new ResFragment();
    private final MessageFragment messageFragment = new MessageFragment();
    private final InformationFragment informationFragment = new InformationFragment();
    private final MyFragment myFragment = new MyFragment();
    private NoScrollViewPager viewPager;
    private RadioGroup tabGroup;
    private TextView titleView;

    /**
     * Registered in onCreate and unregistered in onDestroy. Only its three filter actions reach
     * it, so the else branch handles the network-exception broadcast.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.key.tab.change".equals(intent.getAction())) {
                selectTab(TAB_RES);
                // The tab is switched first, then the resources fragment picks its inner page from
                // the "type" string.
                resFragment.selectTabByName(intent.getStringExtra("type"));
            } else if ("action.key.to.information".equals(intent.getAction())) {
                selectTab(TAB_INFORMATION);
                informationFragment.selectPage(intent.getIntExtra("com.fentavik.int", 0));
            } else {
                // A fragment's failed request ("com.keyi.netexception").
                ToastUtil.show(MainActivity.this, intent.getStringExtra("message"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main_tabs);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(resFragment);
        fragments.add(messageFragment);
        fragments.add(informationFragment);
        fragments.add(myFragment);
        messageFragment.setResumeListener(this);
        viewPager.setNoScroll(true);
        // With the limit at the page count, no fragment is dropped off-screen once it has been
        // created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // The listener is set before the first selectTab, so checking the start tab also moves the
        // pager and sets the bars.
        tabGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        findViewById(R.id.tv_main_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublishChoiceDialog(MainActivity.this).showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        IntentFilter filter = new IntentFilter("action.key.tab.change");
        filter.addAction("action.key.to.information");
        filter.addAction("com.keyi.netexception");
        registerReceiver(receiver, filter);
        selectTab(getIntent().getIntExtra("com.fentavik.int", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // With no extra the current page is checked again, so an intent without "com.fentavik.int"
        // keeps the tab shown.
        selectTab(intent.getIntExtra("com.fentavik.int", viewPager.getCurrentItem()));
    }

    private void selectTab(int index) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        tabGroup.check(TAB_IDS[index]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The loop does not stop at a match, but the ids differ, so at most one page is set.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                viewPager.setCurrentItem(i, false);
            }
        }
        findViewById(R.id.rl_main_res_bar).setVisibility(checkedId == TAB_IDS[TAB_RES] ? View.VISIBLE : View.GONE);
        showChannelTitle();
    }

    /** The channel title shows over the home tab only, while it has a text. */
    private void showChannelTitle() {
        boolean home = tabGroup.getCheckedRadioButtonId() == TAB_IDS[0];
        // An empty title, as after a channel is applied, hides the title even on the home tab.
        titleView.setVisibility(home && !TextUtils.isEmpty(titleView.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Searches the kind the resources tab shows. Its pages (results, colleges, experts, demands,
     * providers) map onto the search pages, where experts are two: personal and team.
     */
    private void openSearch() {
        int page = resFragment.getCurrentPage();
        int expertType = resFragment.getExpertFilterIndex();
        Intent intent = new Intent(this, SearchActivity.class);
        // Example: resources page 1 (colleges) stays 1; page 2 (experts) with filter 1 gives
        // search page 3; page 3 (demands) gives 4, and page 4 (providers) gives 5.
        intent.putExtra("pageIndex", page < 2 ? page : page == 2 ? 2 + expertType : page + 1);
        intent.putExtra("expertType", expertType);
        startActivity(intent);
    }

    /** The city grid's title while it shows on the home tab; "" once a channel is applied. */
    @Override
    public void setChannelTitle(String title) {
        titleView.setText(title);
        showChannelTitle();
    }

    /** A new channel was saved: the tabs that show the channel's data reload. */
    @Override
    public void onChannelReset() {
        // Fragments whose view is not created yet are skipped.
        if (resFragment.getView() != null) {
            resFragment.refreshChildren();
        }
        if (myFragment.getView() != null) {
            myFragment.refreshLayouts();
        }
    }

    /** The messages tab came back: the my tab's message row shows the unread count. */
    @Override
    public void onResumed() {
        myFragment.setRedPointCount(MessageStore.getAppraiseCount());
    }

    @Override
    protected void onBackAction() {
        // Back on the home tab while the channel title shows returns the home fragment to its
        // content instead of finishing.
        if (viewPager.getCurrentItem() == 0 && titleView.getVisibility() == View.VISIBLE) {
            homeFragment.showHomeContent();
        } else {
            super.onBackAction();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the base interrupts the registered threads.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
