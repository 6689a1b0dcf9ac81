/*
 * Lazily loaded list of the user's actions of one kind: the kind comes from the "actionType"
 * argument, an ActionListHelper fills the refresh recycler view, and a returning result with
 * request code 12 reloads it.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.listhelper.ActionListHelper;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class MyActionFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;
    private int actionType;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_action_fragment, container, false);
        // Read here so the value is set before initViews builds the helper; getArguments() must
        // not be null.
        actionType = getArguments().getInt("actionType");
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager mRFLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mRFLayoutManager);
        ActionListHelper listHelper = new ActionListHelper(getContext(),this,actionType);
        listHelper.initRecyclerView(recyclerView);
    }

    @Override
    protected void onCanLoad() {
        recyclerView.setRefresh(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK refreshes the list; other results are ignored.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            recyclerView.refresh();
        }

    }

}
