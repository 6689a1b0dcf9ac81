/*
 * Shows a team expert's detail page: the expert id and a serialized personal info come in the
 * launching intent, and a detail request fills the header image, the company name and a three-tab
 * pager. A star icon toggles a local bookmark record. Bookmark work (insert, query, delete) runs
 * on plain background threads that post results to one Handler, whose message codes 0, 1 and 2
 * update the shared collected flag and collectList on the main thread. Actions that need a login
 * open the login screen with request code 1, and returning from it loads the bookmark state once.
 * Tabs and fragments are built only after the detail response arrives, so tab clicks, sharing and
 * chat all depend on that response.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.keyi.middleplugin.utils.ShareUtils;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.TeamExpertIntroductionFragment;
import com.fentavik.fragment.TeamExpertLeaderFragment;
import com.fentavik.fragment.TeamExpertMemberListFragment;
import com.fentavik.protocol.data.TalentExpertDetailResponse;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.fentavik.protocol.data.mode.TalentExpertDetailInfo;
import com.fentavik.utils.DimenUtil;
import com.netease.nim.uikit.api.NimUIKit;

import storage.db.base.dao.CollectStore;
import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamExpertActivity extends SideTransitionBaseActivity implements
		View.OnClickListener {

	private ImageView headBgView;

	private ViewPager viewPager;

	private TextView introductionTab;

	private TextView leaderTab;

	private TextView memberListTab;

	/**
	 * Filled by initTabsAndPager in pager order (introduction, leader, member list); the entries
	 * stay null until the detail response arrives, so updateTabColors must not run earlier.
	 */
	private TextView[] tabs = new TextView[3];

	private TextView companyNameView;

	private TalentExpertDetailInfo detailInfo;

	private String expertId;

	private ImageView collectView;

	/**
	 * Whether a bookmark row exists for this expert and user; the star click reads it to choose
	 * add or remove, and only handler messages write it.
	 */
	private boolean collected;

	/**
	 * Bookmark rows from the last query; removeCollect deletes only its first entry's id.
	 */
	private List<CollectRecord> collectList = new ArrayList<CollectRecord>();

	private PersonalExpertInfo personalInfo;

	/**
	 * Stops the bookmark query from starting twice; it is set when either the detail callback or
	 * the login return starts the query.
	 */
	private boolean collectLoaded;

	private TeamExpertIntroductionFragment introductionFragment;

	private TeamExpertLeaderFragment leaderFragment;

	private TeamExpertMemberListFragment memberListFragment;

	/**
	 * Created on the main thread while the activity is built, so messages from the bookmark
	 * threads are handled there and may touch views. Code 0 carries the insert result as a
	 * Boolean, code 1 the queried record list, and code 2 a finished delete.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					collected = (Boolean) msg.obj;
					// After a successful insert the rows are queried again so collectList holds
					// the new row's id, which a later remove needs.
					if (collected) {
						sendCollectChangedBroadcast();
						sendCollectListChangedBroadcast();
						loadCollectStatus();
						ToastUtil.show(TeamExpertActivity.this, getString(R.string.tribe_collect_success));
					} else {
						ToastUtil.show(TeamExpertActivity.this, getString(R.string.collect_fail));
					}
					updateCollectIcon();
					break;
				case 1:// 获取收藏记录
					collectList.clear();
					List<CollectRecord> list = (List<CollectRecord>) msg.obj;
					// Any matching row, duplicates included, counts as bookmarked.
					if (list.size() > 0) {
						collected = true;
					} else {
						collected = false;
					}
					collectList.addAll(list);
					updateCollectIcon();
					break;
				case 2:
					sendCollectChangedBroadcast();
					sendCollectListChangedBroadcast();
					collected = false;
					updateCollectIcon();
					ToastUtil.show(TeamExpertActivity.this, getString(R.string.tribe_cancel_collect_success));
					break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras there is no expert id to request, so the screen closes before any layout
		// is set.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		expertId = bundle.getString("id");
		// Serialized into the bookmark content by addCollect; when it is null, adding a bookmark
		// does nothing.
		personalInfo = (PersonalExpertInfo) bundle.getSerializable("com.fentavik.content");

		setContentLayout("", R.layout.team_expert_activity, false, 0);
		setTitleBarVisible(false);

		initViews();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is handled; request code 1 is the one goToLogin uses.
		if (resultCode != RESULT_OK ) {
			return;
		}
		// request code 1: returned from login
		if (requestCode == 1 ) {
			if(resultCode == RESULT_OK){
				// Skips the query if the detail callback already started one.
				if(!collectLoaded){
					loadCollectStatus();
					collectLoaded = true;
				}
			}
		}
	}

	private void initViews() {
		headBgView = (ImageView) findViewById(R.id.iv_head_bg);

		viewPager = (ViewPager) findViewById(R.id.vp_team_expert);
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
		findViewById(R.id.ll_back).setOnClickListener(this);

		findViewById(R.id.iv_share).setOnClickListener(this);
		collectView = (ImageView) findViewById(R.id.iv_collect);
		collectView.setOnClickListener(this);
		findViewById(R.id.ll_talk).setOnClickListener(this);

		FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) headBgView.getLayoutParams();
		imageViewParams.width = DimenUtil.getScreenWidth(this);
		// Keeps a 16:9 header; for example, a 1080-pixel-wide screen gives 1080*9/16 = 607 pixels
		// after integer division.
		imageViewParams.height = DimenUtil.getScreenWidth(this) * 9 / 16;
		headBgView.setLayoutParams(imageViewParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				goBack();
				break;
			case R.id.iv_collect:
				// When logged out, the user is sent to login instead; the bookmark state is loaded
				// on return, and the user must tap again to change it.
				if (UserSession.isLogin()) {
					if (collected) {
						removeCollect();
					} else {
						addCollect();
					}
				} else {
					goToLogin();
				}
				break;
			case R.id.iv_share:
				share();
				break;
			case R.id.ll_talk:
				if (UserSession.isLogin()) {
					startChat();
				} else {
					goToLogin();
				}
				break;
			// These three ids get this listener only in initTabsAndPager, so these cases run only
			// after the tabs array is filled.
			case R.id.tv_introduction:
				updateTabColors(0);
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_leader:
				updateTabColors(1);
				viewPager.setCurrentItem(1);
				break;
			case R.id.tv_member_list:
				updateTabColors(2);
				viewPager.setCurrentItem(2);
				break;
		}
	}

	private void goBack() {
		finish();
	}

	private void addCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				// With no personal info nothing is stored and no message is posted, so no toast
				// appears and the icon stays as it was.
				if (null == personalInfo) {
					return;
				}
				String content = gson.toJson(personalInfo);
				CollectStore<CollectRecord> collectStore = new CollectDao(TeamExpertActivity.this);
				CollectRecord collectRecord = new CollectRecord();
				// The type 15 and the typeId string must match what loadCollectStatus queries, or
				// the new row will not be found; a null expertId becomes the text "null" in both
				// places.
				collectRecord.type = 15;
				collectRecord.userName = UserSession.getUserName();
				collectRecord.userId = UserSession.getUserId();
				collectRecord.content = content;
				collectRecord.typeId = "" + expertId;
				long id = collectStore.insert(collectRecord);
				Message message = handler.obtainMessage();
				message.what = 0;
				// A positive row id is taken as success.
				message.obj = id > 0;
				message.sendToTarget();
			}
		}).start();
	}

	private void sendCollectChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action.refresh.collect");
		sendBroadcast(intent);
	}

	private void sendCollectListChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action.refresh.collect.list");
		sendBroadcast(intent);
	}

	private void share() {
		if (detailInfo != null) {
			String desc = "";

			// A description over 30 characters is cut to its first 30 plus "...", so 45 characters
			// become 33; a shorter or null one passes unchanged.
			if (detailInfo.teamdesc != null && detailInfo.teamdesc.length() > 30) {
				desc = detailInfo.teamdesc.substring(0, 30) + "...";
			} else {
				desc = detailInfo.teamdesc;
			}
			String url = "";

			if (!TextUtils.isEmpty(detailInfo.shareUrl)) {
				url = detailInfo.shareUrl;
			}

			String imageUrl = "";

			if (!TextUtils.isEmpty(detailInfo.shareImg)) {
				// Collapses a doubled slash before the upload path, so "host//upload/a.jpg"
				// becomes "host/upload/a.jpg".
				imageUrl = detailInfo.shareImg.replace("//upload/", "/upload/");
			}

			// The title is the team name after a fixed bracketed prefix; a missing url or image is
			// passed as an empty string.
			ShareUtils.share(this, "【专家推荐】" + detailInfo.teamname, desc, url, imageUrl);
		}
	}

	private void startChat() {
		// Does nothing until the details have loaded with a non-empty username.
		if (detailInfo != null && !TextUtils.isEmpty(detailInfo.username)) {
			NimUIKit.startP2PSession(this, detailInfo.username);
		}
	}

	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(intent, 1);
	}

	private void updateTabColors(int index) {
		for (int i = 0; i < tabs.length; i++) {
			// The selected index gets the theme color and the other tabs the secondary color; an
			// index outside 0 to 2 leaves every tab unselected.
			tabs[i].setTextColor(i == index ? getResources().getColor(R.color.theme_color) : getResources().getColor(R.color.attached_word_color));
		}
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		final TaskRequest request = new TaskRequest();

		params.put("id", expertId);

		request.setUrl(ApiConfig.getInstance().talentExpertDetailUrl);
		request.setResponseClass(TalentExpertDetailResponse.class);
		request.setParams(params);

		TaskUtil.TaskThread task = TaskUtil.execute(request, new TaskUtil.TaskCallback() {

			@Override
			public void onComplete(int flag, KyException e, Bundle bundle) {
				hideLoading();
				// Flag 1 is the success path, and every other flag goes to handleTaskError; a null
				// response or null data leaves the page without tabs.
				if (flag == 1) {
					TalentExpertDetailResponse detailResponse = (TalentExpertDetailResponse) request.getResponse();
					if (detailResponse == null) {
						return;
					}

					TalentExpertDetailInfo info = detailResponse.data;
					if (info != null) {
						detailInfo = info;

						if (!TextUtils.isEmpty(detailInfo.companyname)) {
							companyNameView.setText(detailInfo.companyname);
						}

						if (!TextUtils.isEmpty(detailInfo.teamphoto)) {
							ImageLoader.getInstance().displayImage(detailInfo.teamphoto, headBgView);
						}

						initTabsAndPager();

						// Otherwise the flag is cleared, which lets a later login return start the
						// query.
						if (UserSession.isLogin() && !collectLoaded) {
							loadCollectStatus();
							collectLoaded = true;
						} else {
							collectLoaded = false;
						}
					}
				} else {
					handleTaskError(flag, e);
				}
			}
		});
		addTask(task);
	}

	private void removeCollect() {
		// Copied here, as the main thread refills collectList while the delete runs.
		final List<CollectRecord> records = new ArrayList<>(collectList);
		new Thread(new Runnable() {
			@Override
			public void run() {
				CollectStore<CollectRecord> collectStore = new CollectDao(TeamExpertActivity.this);
				if (records.size() > 0) {
					// Only the first stored record is deleted; with no records nothing is deleted
					// and no message is posted, so the icon keeps its state.
					collectStore.delete(records.get(0).id);
					Message message = handler.obtainMessage();
					message.what = 2;
					message.sendToTarget();
				}
			}
		}).start();
	}

	private void loadCollectStatus() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CollectDao collectDao = new CollectDao(TeamExpertActivity.this);
				// Matches rows by type, current user and expert, the same values addCollect
				// writes.
				String selections = "type=? and userId =? and typeId=?";
				String[] selectionArgs = new String[]{"15", UserSession.getUserId(), "" + expertId};
				List<CollectRecord> list = collectDao.query(null, selections, selectionArgs, null, null, null, null);

				Message message = handler.obtainMessage();
				message.what = 1;
				// Handler code 1 replaces collectList with this list and sets collected from its
				// size.
				message.obj = list;
				message.sendToTarget();
			}
		}).start();
	}

	private void updateCollectIcon() {
		if (collected) {
			collectView.setImageResource(R.drawable.collection_selected);
		} else {
			collectView.setImageResource(R.drawable.collection);
		}
	}

	private void initTabsAndPager() {
		introductionTab = (TextView) findViewById(R.id.tv_introduction);
		introductionTab.setOnClickListener(this);
		leaderTab = (TextView) findViewById(R.id.tv_leader);
		leaderTab.setOnClickListener(this);
		memberListTab = (TextView) findViewById(R.id.tv_member_list);
		memberListTab.setOnClickListener(this);

		tabs[0] = introductionTab;
		tabs[1] = leaderTab;
		tabs[2] = memberListTab;

		// Highlights the first tab to match the pager's first page set below.
		updateTabColors(0);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		introductionFragment = new TeamExpertIntroductionFragment();
		Bundle bundle = new Bundle();
		// Each fragment gets its own Bundle carrying the same detailInfo under
		// "com.fentavik.object".
		bundle.putSerializable("com.fentavik.object", detailInfo);
		introductionFragment.setArguments(bundle);

		leaderFragment = new TeamExpertLeaderFragment();
		Bundle leaderBundle = new Bundle();
		leaderBundle.putSerializable("com.fentavik.object", detailInfo);
		leaderFragment.setArguments(leaderBundle);

		memberListFragment = new TeamExpertMemberListFragment();
		Bundle memberListBundle = new Bundle();
		memberListBundle.putSerializable("com.fentavik.object", detailInfo);
		memberListFragment.setArguments(memberListBundle);

		fragments.add(introductionFragment);
		fragments.add(leaderFragment);
		fragments.add(memberListFragment);

		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Keeps one page on each side of the current one alive, so with three pages the middle
		// page keeps both of its neighbours.
		viewPager.setOffscreenPageLimit(1);

		// Swipes update the tab colors here, while tab clicks update them in onClick.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				updateTabColors(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}
}
