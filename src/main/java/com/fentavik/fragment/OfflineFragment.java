/*
 * Shows a refreshable list of offline activities under a filter bar for region, type and state,
 * plus a publish button. initViews wires the views, hands the recycler view to OfflineAdapter and
 * calls loadStateInfo; its callback fills stateInfo and rebuilds typeNames and stateNames. The
 * type and state menus open only once those lists hold entries, and otherwise they just start
 * another fetch. Each menu choice passes a filter value to the adapter and calls
 * recyclerView.refresh(). Opening a filter highlights its label with an up arrow, and the popup's
 * dismiss listener restores the normal color and the down arrow.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.OfflineActionActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.adapter.OfflineAdapter;
import com.fentavik.dialog.RegionPickerDialog;
import com.fentavik.dialog.SingleChoicePopup;
import com.fentavik.protocol.data.GetOfflineTypeStateResponse;
import com.fentavik.protocol.data.mode.OfflineTypeStateInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineFragment extends LazyBaseFragment implements View.OnClickListener{
	private TextView regionView, typeView, stateView, publishView;
	private MyRefreshRecyclerView recyclerView;
	private OfflineAdapter adapter;
	private RegionPickerDialog regionPopup;
	private SingleChoicePopup typePopup, statePopup;
	/**
	 * Last picked province and city, handed to regionPopup.setRegion before each show; both are
	 * null until the first pick.
	 */
	private String selectedRegion, selectedCity;
	/**
	 * Positions chosen in the type and state menus, starting at 0; each one indexes both the name
	 * list and stateInfo.typeList or stateList, which are built in the same order.
	 */
	private int selectedTypeIndex, selectedStateIndex;
	/**
	 * Latest type and state lists from the server; null until the first load succeeds with data.
	 */
	OfflineTypeStateInfo stateInfo;
	/**
	 * Menu labels taken from stateInfo; they are cleared and refilled in place, and kept as they
	 * are when a response brings a null or empty list.
	 */
	private ArrayList<String> typeNames = new ArrayList<String>(),stateNames = new ArrayList<String>();

	/**
	 * Puts an arrow on the right of a label. setCompoundDrawables draws the drawable using its own
	 * bounds, and a freshly loaded drawable has empty bounds, so they are set to its minimum size
	 * first or the arrow would not appear.
	 */
	private void setCompoundArrow(TextView view, int arrow){
		Drawable drawableRight = getResources().getDrawable(arrow);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawableRight, null);
	}

	/**
	 * 打开活动详情
	 * @param url 传递过来的 URL
	 */
	private void startOfflineAction(String url) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OfflineActionActivity.class);
		// The detail page gets the url with the current user id added as a query, so url X and
		// user 42 give X?userId=42.
		intent.putExtra("com.fentavik.string", url+"?userId=" + UserSession.getUserId());
		startActivity(intent);

	}

	/**
	 * Copies each description in list order, so menu position i is element i of the matching
	 * source list. A null or empty source list leaves the old names in place. stateInfo must be
	 * set before this is called.
	 */
	private void updateNameLists() {
		if (null != stateInfo.typeList && stateInfo.typeList.size() > 0) {
			typeNames.clear();
			for (int i = 0; i < stateInfo.typeList.size(); i++) {
				typeNames.add(stateInfo.typeList.get(i).actTypeDesc);
			}
		}
		if (null != stateInfo.stateList && stateInfo.stateList.size() > 0) {
			stateNames.clear();
			for (int i = 0; i < stateInfo.stateList.size(); i++) {
				stateNames.add(stateInfo.stateList.get(i).actStateDesc);
			}
		}
	}

	/**
	 * Fetches the type and state choices asynchronously, with no parameters. Only errorType 1
	 * reads the response; any other value goes to handleNetException. A null response or null data
	 * keeps the current stateInfo. Loading is hidden on every outcome.
	 */
	private void loadStateInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		TaskRequest request = new TaskRequest();
		request.setUrl(ApiConfig.getInstance().offlineTypeStateUrl);
		request.setResponseClass(GetOfflineTypeStateResponse.class);
		request.setParams(params);
		TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int errorType, KyException error, Bundle values) {
				cancelLoading();
				if (errorType == 1) {
					GetOfflineTypeStateResponse response = (GetOfflineTypeStateResponse) request.getResponse();
					if (null != response) {
						if (null != response.data) {
							stateInfo = response.data;
							updateNameLists();
						}
					}
				} else {
					handleNetException(errorType, error);
				}
			}
		});
		// The thread is registered with the base fragment before it is started.
		addThread(taskThread);
		startThread(taskThread);
	}

	private void showTypeMenu() {
		// Types not loaded yet: fetch them instead of showing the menu
		if (null == typeNames || typeNames.size() == 0 || null == stateInfo || null == stateInfo.typeList || stateInfo.typeList.size() == 0){
			loadStateInfo();
			return;
		}
		// The popup and its listeners are built once and reused; later calls only restore the
		// selection and show the popup again.
		if (null == typePopup) {
			typePopup = new SingleChoicePopup(getActivity(), 160, typeNames);
			typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Position 0 shows the default label instead of its name. For example, picking
					// position 2 shows typeNames.get(2), sends typeList.get(2).actType to the
					// adapter as a string, and reloads the list.
					typeView.setText(0 == position ? getResources().getString(R.string.activity_classification) : typeNames.get(position));
					selectedTypeIndex = position;
					typePopup.dismiss();
					adapter.setActType(String.valueOf(stateInfo.typeList.get(selectedTypeIndex).actType));
					recyclerView.refresh();
				}

			});
			typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					typeView.setTextColor(getActivity().getResources().getColor(R.color.attached_word_color));
					setCompoundArrow(typeView, R.drawable.arrow_down);
				}
			});
		}
		// Marks the stored choice in the reused popup before it opens.
		typePopup.setSelectedIndex(selectedTypeIndex);
		int[] location = new int[2]; 
		typeView.getLocationOnScreen(location);
		typePopup.showAsDropDown(typeView, 0, 0);
		typePopup.setFocusable(true);
	}

	/**
	 * The region picker is created on first use, then shown at the bottom-left of regionView with
	 * the stored province and city.
	 */
	private void showRegionMenu() {
		if (null == regionPopup) {
			regionPopup = new RegionPickerDialog(getActivity());
			regionPopup.setListener(new RegionPickerDialog.OnRegionSelectedListener() {
				@Override
				public void onSelected(int provinceId, int cityId, String province, String city) {
					selectedRegion = province;
					selectedCity = city;
					// The choice counts only when both names are non-empty; otherwise the label
					// and the filter stay as they were.
					if (!TextUtils.isEmpty(selectedRegion) && !TextUtils.isEmpty(selectedCity)) {
						// When both names are 全部, the label goes back to the default region text
						// and the adapter gets empty strings, which clears the region filter; any
						// other pair shows the city and filters by both names.
						if ("全部".equals(selectedRegion) && "全部".equals(selectedCity)) {
							regionView.setText(getResources().getString(R.string.region));
							adapter.setProvinceAndCity("","");
						} else {
							regionView.setText(selectedCity);
							adapter.setProvinceAndCity(selectedRegion, selectedCity);
						}
						// The label is reset here as well as in the dismiss listener.
						regionView.setTextColor(getResources().getColor(R.color.attached_word_color));
						setCompoundArrow(regionView, R.drawable.arrow_down);
						recyclerView.refresh();
					}
				}
			});
			regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					regionView.setTextColor(getResources().getColor(R.color.attached_word_color));
					setCompoundArrow(regionView, R.drawable.arrow_down);
				}
			});
		}
		regionPopup.setRegion(selectedRegion, selectedCity);
		regionPopup.showAtLocation(regionView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * Same flow as showTypeMenu, driven by stateNames, stateInfo.stateList and selectedStateIndex.
	 */
	private void showStateMenu() {
		// States not loaded yet: fetch them instead of showing the menu
		if (null == stateNames || stateNames.size() == 0 || null == stateInfo || null == stateInfo.stateList || stateInfo.stateList.size() == 0){
			loadStateInfo();
			return;
		}
		if (null == statePopup) {
			statePopup = new SingleChoicePopup(getActivity(), 160, stateNames);
			statePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					stateView.setText(0 == position ? getResources().getString(R.string.state) : stateNames.get(position));
					selectedStateIndex = position;
					statePopup.dismiss();
					adapter.setActState(String.valueOf(stateInfo.stateList.get(selectedStateIndex).actState));
					recyclerView.refresh();
				}

			});
			statePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					stateView.setTextColor(getActivity().getResources().getColor(R.color.attached_word_color));
					setCompoundArrow(stateView, R.drawable.arrow_down);
				}
			});
		}
		statePopup.setSelectedIndex(selectedStateIndex);
		int[] location = new int[2];
		stateView.getLocationOnScreen(location);
		statePopup.showAsDropDown(stateView, 0, 0);
		statePopup.setFocusable(true);
	}

	/**
	 * Used from the publish button when the user is logged in but has no mobile number.
	 */
	private void openBindMobile() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BindMobileActivity.class);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	private void openLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// With a null root the inflater ignores the layout attributes of the layout's root tag;
		// initViews reads rootView afterwards.
		rootView = inflater.inflate(R.layout.offline_fragment_layout, null, false);
	}

	@Override
	protected void initViews() {
		regionView = rootView.findViewById(R.id.tv_region);
		regionView.setOnClickListener(this);
		typeView = rootView.findViewById(R.id.tv_act_type);
		typeView.setOnClickListener(this);
		stateView = rootView.findViewById(R.id.tv_state);
		stateView.setOnClickListener(this);
		publishView = rootView.findViewById(R.id.tv_publish_action);
		publishView.setOnClickListener(this);
		recyclerView = rootView.findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new OfflineAdapter(getActivity());
		adapter.initRecyclerView(recyclerView);
		adapter.setListener(new OfflineAdapter.OfflineActionListener() {
			@Override
			public void onDetailClick(String url) {
				startOfflineAction(url);
			}
		});
		// The filter choices are requested as soon as the views exist, while the list itself waits
		// for onCanLoad.
		loadStateInfo();
	}

	@Override
	protected void onCanLoad() {
		// The list's refresh starts only when the base class calls this hook.
		recyclerView.setRefresh(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Region, type and state taps first set the label to the theme color with an up arrow, and
		// the matching popup's dismiss listener sets it back.
		switch (view.getId()){
			case R.id.tv_region:
				regionView.setTextColor(getResources().getColor(R.color.theme_color));
				setCompoundArrow(regionView, R.drawable.arrow_up);
				showRegionMenu();
            	break;
            case R.id.tv_act_type:
            	typeView.setTextColor(getResources().getColor(R.color.theme_color));
            	setCompoundArrow(typeView, R.drawable.arrow_up);
				showTypeMenu();
            	break;
            case R.id.tv_state:
            	stateView.setTextColor(getResources().getColor(R.color.theme_color));
            	setCompoundArrow(stateView, R.drawable.arrow_up);
				showStateMenu();
            	break;
			case R.id.tv_publish_action:
				// Publishing needs a logged-in user with a non-empty mobile number. A user who is
				// not logged in goes to LoginActivity, and a user with no mobile goes to
				// BindMobileActivity. Otherwise the publish page opens with userId added to its
				// url.
				if (UserSession.isLogin()) {
					if (!TextUtils.isEmpty(UserSession.getMobile())) {
						OfflineActionActivity.start(getActivity(), ApiConfig.getInstance().publishActHomeUrl + "?userId="+ UserSession.getUserId());
					}else{
						openBindMobile();
					}
				}else{
					openLogin();
				}
				break;
		}
	}

}
