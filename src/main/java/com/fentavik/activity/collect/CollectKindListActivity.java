package com.fentavik.activity.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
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
 * A list of the user's collected items of one kind from the local store, each with its delete
 * button; a subclass names the kind by its title and adapter.
 */
public abstract class CollectKindListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {
    private RefreshRecyclerWithDeleteBaseAdapter adapter;
    /** The records of the adapter's rows, so a deleted row maps to its record id. */
    private final ArrayList<CollectRecord> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(titleRes()), R.layout.collect_list_layout, false, 0);
        MyRefreshRecyclerView recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        adapter = createAdapter();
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

    protected abstract int titleRes();

    protected abstract RefreshRecyclerWithDeleteBaseAdapter createAdapter();

    @Override
    public void deleteCallback(final int position) {
        // Taken on the main thread and deleted off it; the handler then drops the record's row.
        final CollectRecord record = items.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new CollectDao(CollectKindListActivity.this).delete(record.id);
                handler.sendMessage(handler.obtainMessage(0, record));
            }
        }).start();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int position = items.indexOf(msg.obj);
            if (position >= 0) {
                adapter.reMove(position);
                items.remove(position);
            }
            sendBroadcast(new Intent("action.refresh.collect"));
            return false;
        }
    });
}
