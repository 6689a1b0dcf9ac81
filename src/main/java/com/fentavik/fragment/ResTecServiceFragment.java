/*
 * Shows the list of technical services, filtered by a service type that the pager host can set at
 * any time. The type is kept in serviceType and passed to TecServiceListAdapter: once in
 * initViews, and again on each later change, which also scrolls to the top and reloads. Loading
 * starts in onCanLoad.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.TecServiceListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ResTecServiceFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;
    private TecServiceListAdapter techAdapter;
    /**
     * 0 is the default type; the host shows its default label for this value.
     */
    private int serviceType = 0;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.res_tec_service_layout, null, false);
    }

    public void setServiceType(int type) {
        this.serviceType = type;
        // initViews sets techAdapter and recyclerView together, so this one check covers both.
        if(null != techAdapter)
        {
            // The list is scrolled to the top before reloading, so the new result set is shown
            // from its first item.
            recyclerView.scrollToPosition(0);
            techAdapter.setServiceType(type);
            recyclerView.refresh();
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        techAdapter = new TecServiceListAdapter(getActivity());
        // A type chosen before the view existed is handed on now.
        techAdapter.setServiceType(serviceType);

        techAdapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void onCanLoad() {
        // This starts the first load and needs initViews to have created recyclerView.
        recyclerView.setRefresh(true);
    }

    public int getServiceType()
    {
        return serviceType;
    }

    public void refreshList()
    {
        if(null != recyclerView)
        {
            this.recyclerView.refresh();
        }
    }
}
