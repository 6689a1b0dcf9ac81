/*
 * Lazily loaded list screen: inflateView builds the layout, initViews gives the recycler view a
 * linear refresh layout manager and hands it to a LiveListAdapter, and onCanLoad starts the first
 * pull-to-refresh load.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.LiveListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * Shows a list of live items. recyclerView is only set in initViews, so onCanLoad must run after
 * initViews.
 */
public class LiveListFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;
    private LiveListAdapter listHelper;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not generated against the
        // container.
        rootView = inflater.inflate(R.layout.live_list_layout, null, false);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager mRFLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mRFLayoutManager);
        // initRecyclerView runs after setLayoutManager, so the layout manager is already in place
        // when the adapter attaches to the view.
        listHelper = new LiveListAdapter(getActivity(), 1);
        listHelper.initRecyclerView(recyclerView);
    }

    @Override
    protected void onCanLoad() {
        recyclerView.setRefresh(true);
    }
}
