/*
 * Holds the list type and a map of filter values. Filters set before the views exist wait in the
 * map and are copied into the adapter when initViews creates it. Later changes go to both the map
 * and the adapter and reload the list. Subclasses add their own filters through setFilter and
 * getFilter, and loading starts when LazyBaseFragment calls onCanLoad.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.ResListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the resources tab: one kind of published item, filtered by industry (IndustryTypes)
 * and whatever filters the page adds. A changed filter reloads the list from its first page.
 */
public abstract class ResListFragment extends LazyBaseFragment {
    private final String type;
    /**
     * Maps a filter name to its value; a filter never set reads as 0.
     */
    private final HashMap<String, Integer> filters = new HashMap<>();
    private MyRefreshRecyclerView recyclerView;
    private ResListAdapter adapter;

    protected ResListFragment(String type) {
        this.type = type;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(getActivity()));
        adapter = new ResListAdapter(getActivity(), type);
        // Copies the filters set before the views existed, for example by a setIndustryType call
        // made right after construction.
        for (Map.Entry<String, Integer> filter : filters.entrySet()) {
            adapter.setFilter(filter.getKey(), filter.getValue());
        }
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void onCanLoad() {
        recyclerView.setRefresh(true);
    }

    protected int getFilter(String name) {
        Integer value = filters.get(name);
        return value == null ? 0 : value;
    }

    protected void setFilter(String name, int value) {
        filters.put(name, value);
        // The adapter is null until initViews runs; until then the value only waits in the map.
        if (adapter != null) {
            adapter.setFilter(name, value);
            // Scrolling to the top first means the reloaded list is shown from its first row.
            recyclerView.scrollToPosition(0);
            recyclerView.refresh();
        }
    }

    public int getIndustryType() {
        return getFilter("industry");
    }

    public void setIndustryType(int industryType) {
        setFilter("industry", industryType);
    }

    public void refreshList() {
        // Null before initViews, when there is no list to refresh yet.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }
}
