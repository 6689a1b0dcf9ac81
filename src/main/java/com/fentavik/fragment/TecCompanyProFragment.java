/*
 * Shows a refreshable list for one tech company. The company id is read from the arguments during
 * inflation and given to the adapter before the adapter binds the recycler view. The first refresh
 * starts once loading is allowed.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.TecCompanyAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class TecCompanyProFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;
    private TecCompanyAdapter adapter;
    /**
     * The initial -1 is always overwritten in inflateView, and Bundle.getInt returns 0 when the
     * companyId key is absent.
     */
    private int companyId = -1;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tec_company_pro_layout,null,false);
        companyId = getArguments().getInt("companyId");
    }


    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        adapter = new TecCompanyAdapter(getActivity());
        adapter.setCompanyId(companyId);
        adapter.initRecyclerView(recyclerView);

    }

    @Override
    protected void onCanLoad() {
        recyclerView.setRefresh(true);
    }


}
