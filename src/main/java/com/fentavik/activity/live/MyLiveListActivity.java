/*
 * Shows the user's own live list in a pull-to-refresh recycler view. A LiveListAdapter created
 * with argument 2 attaches itself through initRecyclerView, and refresh is then switched on. It
 * matches LiveListActivity except for the title and that argument, which is 1 there.
 */
package com.fentavik.activity.live;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.LiveListAdapter;
import com.fentavik.activity.BaseActivity;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 我的实况列表
 */
public class MyLiveListActivity extends BaseActivity {
    private MyRefreshRecyclerView recyclerView;

    private LiveListAdapter adapter;

    private void initViews() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Argument 2 selects this list's mode in the adapter; LiveListActivity passes 1.
        adapter = new LiveListAdapter(this,2);
        adapter.initRecyclerView(recyclerView);
        // Called after the adapter is attached to the view.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.my_live_list), R.layout.live_list_layout, false, 0);
        initViews();
    }

    @Override
    protected void onResume() {
        // Only delegates; the list does not reload on resume.
        super.onResume();
    }

}
