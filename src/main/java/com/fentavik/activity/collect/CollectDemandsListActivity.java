package com.fentavik.activity.collect;

import com.fentavik.R;
import com.fentavik.collect.adapter.DemandListAdapter;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * 需求列表: the user's collected items from the local store, each with its delete button.
 */
public class CollectDemandsListActivity extends CollectKindListActivity {

    @Override
    protected int titleRes() {
        return R.string.collect_title_demands;
    }

    @Override
    protected RefreshRecyclerWithDeleteBaseAdapter createAdapter() {
        return new DemandListAdapter(this);
    }
}
