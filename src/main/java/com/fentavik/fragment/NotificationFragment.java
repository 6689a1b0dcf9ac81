/*
 * Shows a refreshable list of notices using NoticeAdapter in a linear layout. initViews builds the
 * list, and onCanLoad turns on refresh.
 */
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
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notice_activity, null, false);
    }


    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets the fixed mode 3. Only this local variable holds it, so the fragment
        // keeps no reference to it after initViews.
        NoticeAdapter adapter = new NoticeAdapter(getActivity(), 3);
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void onCanLoad() {
        // No loading happens in initViews. The first refresh waits for onCanLoad.
        recyclerView.setRefresh(true);
    }

}
