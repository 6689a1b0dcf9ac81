package com.fentavik.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

import com.fentavik.R;
import com.fentavik.collect.adapter.ExpertListAdapter;
import com.fentavik.mvp.CollectListModel;
import com.fentavik.mvp.CollectListPresenter;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */

public class CollectExpertTeamFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;

    private CollectListModel listModel;

    private CollectListPresenter listPresenter;

    private ExpertListAdapter adapter;

    private ArrayList<CollectRecord> items = new ArrayList<>();

    /**
     * The value is read only when the adapter is built in initViews, so setTeamType must be called
     * before that to take effect.
     */
    private int teamType = 1;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collect_list_layout, null, false);
    }

    public void setTeamType(int type) {
        teamType = type;
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ExpertListAdapter(getActivity(), teamType);
        adapter.initRecyclerView(recyclerView);
        listModel = new CollectListModel();
        listPresenter = new CollectListPresenter(listModel);
        listPresenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        // items mirrors the adapter's latest response, so a delete position can be mapped to a
        // record id.
        adapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback() {
            @Override
            public void onResponse(List<CollectRecord> responseList) {
                items.clear();
                items.addAll(responseList);
            }
        });
        recyclerView.setRefresh(true);
        adapter.setDeleteCallback(new CollectDeleteCallbackInterface() {
            @Override
            public void deleteCallback(final int position) {
                // The record is taken on the main thread and deleted off it. message.obj carries
                // it back, and the handler then removes its index from both the adapter and items.
                // The two lists must therefore keep the same order.
                final CollectRecord record = items.get(position);
                Thread deleteThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CollectDao collectDao = new CollectDao(getActivity());
                        collectDao.delete(record.id);
                        Message message = deleteHandler.obtainMessage();
                        message.obj = record;
                        message.sendToTarget();
                    }
                });
                deleteThread.start();
            }
        });
    }

    /**
     * The Handler is built at field initialisation, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    Handler deleteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A record that a reload has already replaced is gone from both lists.
            int position = items.indexOf(msg.obj);
            if (position >= 0) {
                adapter.reMove(position);
                items.remove(position);
            }
            return false;
        }
    });

    @Override
    protected void onCanLoad() {
    }

    public void refreshList() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }
}
