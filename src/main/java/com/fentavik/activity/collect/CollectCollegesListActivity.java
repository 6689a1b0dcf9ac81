package com.fentavik.activity.collect;

import com.fentavik.R;
import com.fentavik.collect.adapter.CollegeListAdapter;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * 高校科研列表: the user's collected items from the local store, each with its delete button.
 */
public class CollectCollegesListActivity extends CollectKindListActivity {

    @Override
    protected int titleRes() {
        return R.string.collect_title_colleges;
    }

    @Override
    protected RefreshRecyclerWithDeleteBaseAdapter createAdapter() {
        return new CollegeListAdapter(this);
    }
}
