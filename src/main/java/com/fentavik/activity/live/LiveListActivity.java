/*
 * Shows the live list in a pull-to-refresh recycler view with a linear layout manager. A
 * LiveListAdapter created with argument 1 attaches itself through initRecyclerView, and refresh is
 * then switched on. MyLiveListActivity differs only in its title and in passing 2 to the adapter.
 */
package com.fentavik.activity.live;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.LiveListAdapter;
import com.fentavik.activity.BaseActivity;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 直播列表
 */
public class LiveListActivity extends BaseActivity {
    private MyRefreshRecyclerView recyclerView;

    private LiveListAdapter adapter;

    private void initViews() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Argument 1 selects this list's mode in the adapter; MyLiveListActivity passes 2.
        adapter = new LiveListAdapter(this,1);
        adapter.initRecyclerView(recyclerView);
        // Called after the adapter is attached to the view.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.live_list), R.layout.live_list_layout, false, 0);
        initViews();
    }

    @Override
    protected void onResume() {
        // Only delegates; the list does not reload here.
        super.onResume();
    }
}
