package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.NoticeAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class NotificationFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout params are not applied
        // here.
        rootView = inflater.inflate(R.layout.notice_activity, null, false);
    }


    @Override
    protected void initView() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        NoticeAdapter adapter = new NoticeAdapter(getActivity(), 3);
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void lazyLoad() {
        // No loading happens in initView. The first refresh waits for lazyLoad.
        recyclerView.setRefresh(true);
    }

}
