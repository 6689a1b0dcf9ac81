/*
 * Lists collected policies in a pull-to-refresh recycler view and removes a record when a delete
 * is reported through deleteCallback. The adapter's response callback copies each loaded list into
 * items, which gives deleteCallback the record at a given position. The database delete runs on a
 * worker thread, and handler then removes the row on the main thread and broadcasts
 * "action.refresh.collect". An incoming "action.refresh.collect.list" only sets needsRefresh, and
 * the reload happens in the next onResume. The first button opens SearchActivity.
 */
package com.fentavik.activity.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentavik.R;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.collect.adapter.PolicyListAdapter;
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
 * 政策列表
 */
public class CollectPolicysListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {
    private MyRefreshRecyclerView recyclerView;
    private PolicyListAdapter adapter;
    private CollectListModel collectModel;
    private CollectListPresenter collectPresenter;
    /**
     * Mirrors the adapter's rows in the same order, because deleteCallback looks up records by
     * adapter position.
     */
    private ArrayList<CollectRecord> items;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Raised by the receiver and cleared in onResume. Any number of broadcasts between two resumes
     * cause only one reload.
     */
    private boolean needsRefresh = false;

    public CollectPolicysListActivity() {
        items = new ArrayList<CollectRecord>();
    }

    private void initViews() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PolicyListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        collectModel = new CollectListModel();
        collectPresenter = new CollectListPresenter(collectModel);
        collectPresenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Each load clears items and then adds the whole new list, so items always matches the
        // latest list returned. An empty list empties it, and a null list would throw from addAll.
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
    protected void onFirstButtonClick() {
        super.onFirstButtonClick();
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * This action is not the one this activity's receiver filters for, so sending it does not mark
     * this list for a reload.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getString(R.string.type_policy), R.layout.collect_policys_list_activity, false, 0);
        setFirstDrawable(R.drawable.ic_search);
        initViews();
        // Registered after initViews, so the adapter already exists when the receiver runs.
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refresh.collect.list");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload waits until the activity is visible again. A broadcast that arrives while the
        // activity is already resumed waits for the following resume.
        if (needsRefresh) {
            recyclerView.refresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreate.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void deleteCallback(final int position) {
        // The record is taken on the main thread and deleted off it. It returns in Message.obj,
        // so the handler drops the row where that record stands by then.
        final CollectRecord record = items.get(position);
        // A fresh thread runs for each delete, so two quick deletes may finish in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDao dao = new CollectDao(CollectPolicysListActivity.this);
                dao.delete(record.id);
                Message msg = handler.obtainMessage();
                msg.obj = record;
                msg.sendToTarget();

            }
        }).start();
    }

    /**
     * The handler is created during construction on the main thread, so it handles the worker's
     * message there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The adapter and the mirror list drop the record's index, so later positions keep
            // matching the same records. A record that a reload has already replaced is gone.
            int position = items.indexOf(msg.obj);
            if (position >= 0) {
                adapter.reMove(position);
                items.remove(position);
            }
            // The broadcast is sent even when the record was no longer found.
            sendRefreshBroadcast();
            // Returning false passes the message on to Handler.handleMessage, which is not
            // overridden and does nothing.
            return false;
        }
    });

    /**
     * Only marks the list for reloading. The reload itself runs in onResume.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.collect.list")) {
                // The flag is set only once initViews has created the adapter.
                if (adapter != null) {
                    needsRefresh = true;
                }
            }
        }
    }
}
