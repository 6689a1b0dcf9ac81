package com.fentavik.activity.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.collect.adapter.DemandListAdapter;
import com.fentavik.mvp.CollectListModel;
import com.fentavik.mvp.CollectListPresenter;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

/**
 * 需求列表: the user's collected items from the local store, each with its delete button.
 */
public class CollectDemandsListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {
    private DemandListAdapter adapter;
    /** The records of the adapter's rows, so a deleted row maps to its record id. */
    private final ArrayList<CollectRecord> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.collect_title_demands), R.layout.collect_list_layout, false, 0);
        MyRefreshRecyclerView recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        adapter = new DemandListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        new CollectListPresenter(new CollectListModel()).attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        adapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback() {
            @Override
            public void onResponse(List<CollectRecord> list) {
                items.clear();
                items.addAll(list);
            }
        });
        recyclerView.setRefresh(true);
    }

    @Override
    public void deleteCallback(final int position) {
        // Deleted off the main thread; the handler then drops the row at the same position.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new CollectDao(CollectDemandsListActivity.this).delete(items.get(position).id);
                handler.sendEmptyMessage(position);
            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            adapter.reMove(msg.what);
            items.remove(msg.what);
            sendBroadcast(new Intent("action.refresh.collect"));
            return false;
        }
    });
}
