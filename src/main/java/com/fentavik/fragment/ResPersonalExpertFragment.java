/*
 * Shows a list of experts in a pull-to-refresh recycler, loaded by an ExpertListAdapter built for
 * the chosen expert type. initViews creates the adapter, picks the empty-list image by whether a
 * keyword was given, and registers a callback. The callback reports whether the first page of
 * results had any experts. Data loading starts in onCanLoad; refreshList and resetAndReload reload
 * the list afterwards.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.R;
import com.fentavik.adapter.ExpertListAdapter;
import com.fentavik.protocol.data.GetPersonalExpertListResponse;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * Expert list page. setExpertType and setKeyword must be called before initViews, which reads both
 * only once.
 */
public class ResPersonalExpertFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;

    private ExpertListAdapter expertAdapter;

    /**
     * If setExpertType is never called before initViews, the adapter is built for type 1.
     */
    private int expertType = 1;
    /**
     * The keyword only chooses the empty-list image. The search term itself reaches the adapter
     * through searchByKey.
     */
    private String keyword = "";

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.res_expert_layout, null, false);
    }

    public void setKeyword(String key) {
        this.keyword = key;
    }

    /**
     * Needs initViews to have run, because expertAdapter is null until then.
     */
    public void searchByKey(String key) {
        expertAdapter.setSearchKey(key);
    }

    public void setExpertType(int type) {
        this.expertType = type;
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        expertAdapter = new ExpertListAdapter(getActivity(), this.expertType);

        expertAdapter.initRecyclerView(this.recyclerView);

        if (!TextUtils.isEmpty(keyword)) {
            expertAdapter.setNoDataImg(R.drawable.img_empty);
        } else {
            expertAdapter.setNoDataImg(R.drawable.ic_no_data);
        }

        expertAdapter.setResponseCallback(new MyRefreshRecyclerBaseAdapter.ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response, int pageNumber) {
                GetPersonalExpertListResponse listResponse = (GetPersonalExpertListResponse) response;
                // As the search pages do: page 1 tells the search screen whether experts were
                // found, for the red point of its expert type.
                if (pageNumber == 1) {
                    sendRefreshBroadcast("expert", listResponse != null && listResponse.data != null
                            && listResponse.data.size() > 0);
                }
            }
        });
    }

    @Override
    protected void onCanLoad() {
        // Calling setRefresh(true) starts the first load, so onCanLoad must come after initViews.
        recyclerView.setRefresh(true);
    }

    /**
     * Calling this before initViews does nothing.
     */
    public void refreshList() {
        if (null != recyclerView) {
            this.recyclerView.refresh();
        }
    }

    /**
     * Clears the shown items, turns pulling back on in both directions, then starts a fresh load.
     * This needs initViews to have run, because expertAdapter is dereferenced here.
     */
    public void resetAndReload() {
        expertAdapter.clear();
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        recyclerView.setRefresh(true);
    }
}
