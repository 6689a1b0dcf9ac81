/*
 * Shows collected experts on two swipeable pages, one fragment set to team type 1 and one to team
 * type 2, with a text tab above each page. Tab clicks and page swipes both go through
 * updateTabStyle, so the highlighted tab always follows the page on screen. A receiver registered
 * in onCreate and unregistered in onDestroy makes both fragments reload when
 * "action.refresh.collect.list" arrives. The title bar's first button opens SearchActivity.
 */
package com.fentavik.activity.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.CollectExpertTeamFragment;

import java.util.ArrayList;

public class CollectExpertTeamListActivity extends SideTransitionBaseActivity implements View.OnClickListener
{

	private ViewPager viewPager;
	private TextView personalTab;
	private TextView teamTab;

	/**
	 * The array index is the ViewPager page index: 0 is the personal tab and 1 the team tab.
	 * updateTabStyle and onClick both rely on this.
	 */
	private TextView[] tabs;
	private CollectExpertTeamFragment personalFragment;
	private CollectExpertTeamFragment teamFragment;
	private RefreshBroadcastReceiver refreshReceiver;

	public CollectExpertTeamListActivity()
	{
		// The slots stay null until initViews fills them, so updateTabStyle must not run before
		// initViews.
		tabs = new TextView[2];
	}

	/**
	 * Gives the tab at index the theme color at 14sp and every other tab the attached color at
	 * 12sp. With index 1, tabs[0] becomes 12sp and tabs[1] becomes 14sp. An index outside 0..1
	 * leaves both tabs in the unselected style.
	 */
	private void updateTabStyle(int index)
	{

		for (int i = 0; i < tabs.length; i++)
		{
			if (i == index)
			{
				tabs[i].setTextColor(getResources().getColor(R.color.theme_color));
				tabs[i].setTextSize(14.0F);
			}
			else
			{
				tabs[i].setTextColor(getResources().getColor(R.color.attached_word_color));
				tabs[i].setTextSize(12.0F);
			}
		}
	}

	private void initViews()
	{

		viewPager = (ViewPager) findViewById(R.id.vp_expert);

		personalTab = (TextView) findViewById(R.id.tv_personal);
		personalTab.setOnClickListener(this);

		teamTab = (TextView) findViewById(R.id.tv_team);
		teamTab.setOnClickListener(this);

		tabs[0] = personalTab;
		tabs[1] = teamTab;

		// Page 0 is shown first, so tab 0 starts out selected to match it.
		updateTabStyle(0);

		// The order in which fragments are added sets the page order: personal is page 0 and team
		// is page 1, which lines up with the tabs array.
		ArrayList<Fragment> arrayList = new ArrayList<Fragment>();
		personalFragment = new CollectExpertTeamFragment();
		personalFragment.setTeamType(1);
		teamFragment = new CollectExpertTeamFragment();
		teamFragment.setTeamType(2);
		arrayList.add(personalFragment);
		arrayList.add(teamFragment);

		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), arrayList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// With only two pages, a limit of 1 keeps the page that is not shown alive next to the
		// current one.
		viewPager.setOffscreenPageLimit(1);
		// Swipes restyle the tabs here. Taps on a tab go through onClick instead.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				updateTabStyle(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	@Override
	protected void onFirstButtonClick()
	{
		super.onFirstButtonClick();
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be in place before initViews, which looks up vp_expert, tv_personal
		// and tv_team inside it.
		setContentLayout(getString(R.string.type_experts), R.layout.collect_expert_team_list_activity, false, 0);
		this.setFirstButtonVisible(true);
		initViews();
		// The receiver is registered after initViews, so both fragments already exist by the time
		// onReceive calls refreshList on them.
		refreshReceiver = new RefreshBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refresh.collect.list");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		// Turns the clicked view into a page index. Any other view id returns without changing
		// anything.
		int tag = 0;
		switch (v.getId())
		{
		case R.id.tv_personal:
			tag = 0;
			break;
		case R.id.tv_team:
			tag = 1;
			break;
		default:
			return;
		}
		// Styling directly here also covers a tap on the tab already shown, where the page does
		// not change and onPageSelected is not called.
		updateTabStyle(tag);
		viewPager.setCurrentItem(tag);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This undoes the registration made in onCreate.
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * Each matching broadcast reloads both fragments, whichever page is visible.
	 */
	public class RefreshBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("action.refresh.collect.list"))
			{
				personalFragment.refreshList();
				teamFragment.refreshList();
			}
		}
	}
}
