/*
 * Hosts two tabs over a ViewPager, with each page a ResPersonalExpertFragment of expert type 1 or
 * 2. Tab clicks and page swipes both write currentIndex and restyle the tabs, so the highlighted
 * tab follows the visible page either way. initViews must find the ViewPager before initViewPager
 * builds the pages, and refreshChildren lets the owner reload both lists.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;

import java.util.ArrayList;

public class ResExpertFragment extends LazyBaseFragment implements
        View.OnClickListener {
    private TextView personalTab;
    private TextView teamTab;
    /**
     * Index 0 holds the personal tab and index 1 the team tab, matching the page order in the
     * pager.
     */
    private TextView[] tabViews = new TextView[2];
    private int currentIndex = 0; // 当前选中的tab

    private ResPersonalExpertFragment personalFragment;
    private ResPersonalExpertFragment teamFragment;

    private ViewPager viewPager;

    /**
     * The selected tab gets the theme color at size 14, and the others get the attached word color
     * at size 12.
     */
    private void updateTabStyle(int selectIndex) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == selectIndex) {
                tabViews[i].setTextColor(getResources().getColor(R.color.theme_color));
                tabViews[i].setTextSize(14);
            } else {
                tabViews[i].setTextColor(getResources().getColor(R.color.attached_word_color));
                tabViews[i].setTextSize(12);
            }
        }
    }

    private void initViewPager() {
        personalTab = (TextView) rootView.findViewById(R.id.tv_personal);
        personalTab.setOnClickListener(this);
        teamTab = (TextView) rootView.findViewById(R.id.tv_team);
        teamTab.setOnClickListener(this);

        tabViews[0] = personalTab;
        tabViews[1] = teamTab;

        updateTabStyle(currentIndex);

        // The page order must match tabViews, with personal at 0 and team at 1.
        ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
        personalFragment = new ResPersonalExpertFragment();
        personalFragment.setExpertType(1);
        teamFragment = new ResPersonalExpertFragment();
        teamFragment.setExpertType(2);
        fragmentArrayList.add(personalFragment);
        fragmentArrayList.add(teamFragment);

        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(
                getChildFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(fragmentListAdapter);
        viewPager.setCurrentItem(currentIndex);
        // A limit of 1 keeps the other of the two pages alive while it is off screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Keeps currentIndex in step when the page changes by swipe.
                currentIndex = arg0;
                updateTabStyle(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

        });
    }

    @Override
    protected void inflateView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.res_expert_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_expert);

        initViewPager();

    }

    @Override
    protected void onCanLoad() {

    }

    /**
     * Clicks on any other view return early, with no restyling or page change.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_personal:
                currentIndex = 0;
                break;
            case R.id.tv_team:
                currentIndex = 1;
                break;
            default:
                return;
        }

        updateTabStyle(currentIndex);
        // Changing the page may also fire onPageSelected, which sets the same index and style
        // again.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 获取当前的fragmnet位置
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Each child is refreshed only if initViewPager has already created it.
     */
    public void refreshChildren() {
        if (personalFragment != null) {
            personalFragment.refreshList();
        }
        if (teamFragment != null) {
            teamFragment.refreshList();
        }
    }
}
