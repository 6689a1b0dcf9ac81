/*
 * Shows a refreshable list, filled by FairAdapter, under a single state filter, with a service
 * button that opens ServerActivity and a button that jumps back to the top. initViews wires the
 * views and calls loadStateInfo, whose callback stores stateInfo and rebuilds stateNames. The
 * state menu opens only once those hold entries, and otherwise it starts another fetch. Picking a
 * state hands its actState to the adapter and refreshes the list.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.adapter.FairAdapter;
import com.fentavik.dialog.SingleChoicePopup;
import com.fentavik.protocol.data.GetOfflineTypeStateResponse;
import com.fentavik.protocol.data.mode.OfflineTypeStateInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineFragment extends LazyBaseFragment implements View.OnClickListener {
	private TextView stateView;
	private MyRefreshRecyclerView recyclerView;
	private ImageView serviceView, topView;
	private FairAdapter adapter;
	private SingleChoicePopup statePopup;
	/**
	 * Position chosen in the state menu, starting at 0; it indexes both stateNames and
	 * stateInfo.stateList, which are built in the same order.
	 */
	private int selectedStateIndex;
	private OfflineTypeStateInfo stateInfo;
	/**
	 * Menu labels refilled in place from stateInfo; they are kept as they are when a response
	 * brings a null or empty stateList.
	 */
	private ArrayList<String> stateNames = new ArrayList<String>();

	/**
	 * setCompoundDrawables uses the drawable's own bounds, which start empty, so they are set to
	 * its minimum size first or the arrow would not show.
	 */
	private void setCompoundArrow(TextView view, int arrow){
		Drawable drawableRight = getResources().getDrawable(arrow);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawableRight, null);
	}

	/**
	 * Copies each actStateDesc in list order, so menu position i matches stateList element i.
	 * stateInfo must be set before this is called.
	 */
	private void updateStateNames() {
		if (null != stateInfo.stateList && stateInfo.stateList.size() > 0) {
			stateNames.clear();
			for (int i = 0; i < stateInfo.stateList.size(); i++) {
				stateNames.add(stateInfo.stateList.get(i).actStateDesc);
			}
		}
	}

	/**
	 * Fetches the state choices asynchronously. Only errorType 1 reads the response; other values
	 * go to handleNetException. A null response or null data keeps the current stateInfo. Loading is
	 * hidden on either path.
	 */
	private void loadStateInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		TaskRequest request = new TaskRequest();
		// Uses the online state endpoint but parses the same response type as the offline screen.
		request.setUrl(ApiConfig.getInstance().onlineStateUrl);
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
							updateStateNames();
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

	private void showStateMenu() {
		// States not loaded yet: fetch them instead of showing the menu
		if (null == stateNames || stateNames.size() == 0 || null == stateInfo || null == stateInfo.stateList || stateInfo.stateList.size() == 0){
			loadStateInfo();
			return;
		}
		// The popup and its listeners are built once and reused; later calls only restore the
		// selection and show the popup again.
		if (null == statePopup) {
			statePopup = new SingleChoicePopup(getActivity(), 160, stateNames);
			statePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Position 0 restores the default label. For example, position 1 shows
					// stateNames.get(1) and filters by stateList.get(1).actState, passed as a
					// string.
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

	private void openServer() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ServerActivity.class);
		startActivity(intent);
	}

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.online_fragment_layout, null, false);
	}

	@Override
	protected void initViews() {
		stateView = rootView.findViewById(R.id.tv_state);
		stateView.setOnClickListener(this);
		serviceView = rootView.findViewById(R.id.iv_service);
		topView = rootView.findViewById(R.id.iv_top);
		serviceView.setOnClickListener(this);
		topView.setOnClickListener(this);
		recyclerView = rootView.findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new FairAdapter(getActivity());
		adapter.initRecyclerView(recyclerView);
		// The state choices load as soon as the views exist, while the list waits for onCanLoad.
		loadStateInfo();
	}

	@Override
	protected void onCanLoad() {
		recyclerView.setRefresh(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
            case R.id.tv_state:
            	// The highlight set here is reverted by the popup's dismiss listener.
            	stateView.setTextColor(getResources().getColor(R.color.theme_color));
            	setCompoundArrow(stateView, R.drawable.arrow_up);
				showStateMenu();
            	break;
			case R.id.iv_service:
				openServer();
				break;
			case R.id.iv_top:
				// Jumps straight to the first item without a smooth scroll.
				if (null != recyclerView)
					recyclerView.scrollToPosition(0);
				break;
		}
	}

}
