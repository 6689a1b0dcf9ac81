/*
 * Shows one user's demand list. The user id comes from the fragment's "userId" argument,
 * defaulting to an empty string, and goes to PersonalDemandAdapter. The list starts refreshing
 * when onCanLoad is called.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.personal.PersonalDemandAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class PersonalDemandFragment extends LazyBaseFragment{
	private MyRefreshRecyclerView recyclerView;
	private PersonalDemandAdapter adapter=null;
	private String userId="";

	@Override
	protected void inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// getArguments() must be non-null, so the fragment needs an arguments Bundle. The id is
		// read here, before initViews builds the adapter with it.
		userId = getArguments().getString("userId", "");
		rootView = inflater.inflate(R.layout.personal_tec_fragment_layout, null, false);
	}

	@Override
	protected void initViews() {
		recyclerView = rootView.findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new PersonalDemandAdapter(getActivity(), userId);
		adapter.initRecyclerView(recyclerView);
	}

	@Override
	protected void onCanLoad() {
		recyclerView.setRefresh(true);
	}
	
}
