/*
 * Shows the results of one search type in a pull-to-refresh recycler, using a SearchResultAdapter
 * built for that type. After each first page loads, it broadcasts whether that page had results,
 * keyed by the type string. setKeyword passes a new search term to the adapter. resetAndReload
 * clears the list and runs the search again.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.R;
import com.fentavik.search.adapter.SearchResultAdapter;
import com.fentavik.protocol.data.SearchResponse;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * setSearchType must be called before initViews, which passes searchType to the adapter once.
 */
@SuppressLint("ValidFragment")
public class SearchTypeFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;
    private SearchResultAdapter searchAdapter;
    /**
     * The same string picks the adapter's kind of result and is the key of the broadcast in the
     * response callback.
     */
    private String searchType = "";

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
    }

    /**
     * Needs initViews to have run, because searchAdapter is null until then.
     */
    public void setKeyword(String key) {
        searchAdapter.setSearchKey(key);
    }

    public void setSearchType(String type) {
        this.searchType = type;
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        searchAdapter = new SearchResultAdapter(getActivity(), this.searchType);

        searchAdapter.initRecyclerView(recyclerView);

        // The empty-list image is the same for every search type.
        searchAdapter.setNoDataImg(R.drawable.img_empty);

        searchAdapter.setResponseCallback(new MyRefreshRecyclerBaseAdapter.ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response, int pageNumber) {
                // Whether results are found is decided only from page 1. Later pages send no
                // broadcast.
                SearchResponse searchResponse = (SearchResponse) response;
                boolean isNotEmpty;
                if (pageNumber == 1) {//刷新的时候去判断是否展示红点
                    if (searchResponse != null && searchResponse.data != null && searchResponse.data.size() > 0) {
                        isNotEmpty = true;
                    } else {
                        isNotEmpty = false;
                    }
                    // The flag is true only when the first page has at least one item; a null
                    // response or null data counts as empty.
                    sendRefreshBroadcast(searchType, isNotEmpty);
                }
            }
        });
    }

    @Override
    protected void onCanLoad() {
        // This starts the first load and needs initViews to have run.
        recyclerView.setRefresh(true);
    }

    /**
     * Clears the shown results, allows pulling in both directions again, then reloads. This needs
     * searchAdapter and recyclerView from initViews.
     */
    public void resetAndReload() {
        searchAdapter.clear();
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        recyclerView.setRefresh(true);
    }

}
