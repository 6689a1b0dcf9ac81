package com.fentavik.adapter;

import android.content.Context;

import com.fentavik.search.adapter.SearchResultAdapter;

import java.util.HashMap;

/**
 * One kind of published item for the resources tab ("tec", "college", "demand" or "provider"),
 * a page at a time, narrowed by the filters set; a filter of 0 takes in all.
 */
public class ResListAdapter extends SearchResultAdapter {
    private final HashMap<String, String> filters = new HashMap<>();

    public ResListAdapter(Context context, String type) {
        super(context, type);
    }

    public void setFilter(String name, int value) {
        filters.put(name, String.valueOf(value));
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        super.onSetRequestParams(params, currentPage);
        params.putAll(filters);
    }
}
