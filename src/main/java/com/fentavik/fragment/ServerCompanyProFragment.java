package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.ServerCompanyAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * Paged list for one server company. The id read from the arguments is handed to the adapter, so
 * it must be read in inflateView before initViews builds the adapter.
 */
public class ServerCompanyProFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;
    private ServerCompanyAdapter adapter;
    private int id;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
        Bundle bundle = getArguments();
        // Without arguments, id stays 0 and the adapter is built with 0.
        if(null != bundle) {
            id = bundle.getInt("id");
        }

    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        adapter = new ServerCompanyAdapter(getActivity(),id);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The layout manager is set first, then the adapter attaches itself to the list.
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void onCanLoad() {
        // Putting the list into its refreshing state is what starts the first load.
        recyclerView.setRefresh(true);
    }

}
