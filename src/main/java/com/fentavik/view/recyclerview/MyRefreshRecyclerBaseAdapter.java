/*
 * Loads pages from the server through TaskUtil and appends their rows to mDataList, which
 * getItemCount and the subclass's view binding read. initRecyclerView must run first: it attaches
 * the adapter, builds the empty view and routes pull-to-refresh to page 1 and load-more to
 * currentPage + 1. currentPage advances only when a page brings rows, and only the newest
 * request's answer is applied, so a slow older answer cannot overwrite a newer one. clear, reMove
 * and addItem edit the same list locally.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentavik.R;
import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list loaded from the server a page at a time: page 1 on refresh, the next page when scrolled
 * to the end, until a page comes back empty. Subclasses give the url, the params and the response
 * type, and turn each response into rows. An empty list shows the no-data tip, a failed first
 * page the error; tapping the picture retries.
 */
public abstract class MyRefreshRecyclerBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after a successful page has been applied to the list, with the raw response and its
     * page number.
     */
    public interface ResponseCallback {
        void onResponse(BaseResponse response, int pageNumber);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<BaseData> mDataList = new ArrayList<>();
    protected String searchKey;
    private final String noDataTip;
    private int noDataImg = R.drawable.ic_no_data;
    /**
     * The last page that brought rows; it stays 0 until one does, so a load-more before that asks
     * for page 1.
     */
    private int currentPage;
    private MyRefreshRecyclerView recyclerView;
    private View emptyView;
    private TextView emptyTextView;
    private ImageButton emptyImageView;
    private ResponseCallback responseCallback;
    /**
     * The newest request started; answers to any other request are dropped.
     */
    private TaskRequest lastRequest;

    public MyRefreshRecyclerBaseAdapter(Context context, String noDataTip) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.noDataTip = noDataTip;
    }

    public abstract ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page);

    public abstract Class<? extends BaseResponse> onGetResponseType();

    public abstract String onGetUrl();

    public abstract String onGetPageParameterKey();

    public abstract void onSetRequestParams(HashMap<String, String> params, int page);

    public void initRecyclerView(final MyRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.getAnimRFRecyclerView().setAdapter(this);
        emptyView = mInflater.inflate(R.layout.empty_view_layout, null, false);
        emptyTextView = (TextView) emptyView.findViewById(R.id.no_data);
        emptyImageView = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        emptyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.refresh();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadListener(new MyRefreshRecyclerView.LoadListener() {
            @Override
            public void onRefresh() {
                load(1);
            }

            @Override
            public void onLoadMore() {
                load(currentPage + 1);
            }
        });
    }

    private void load(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // The page key is put first, so onSetRequestParams can add the rest or replace it.
        params.put(onGetPageParameterKey(), String.valueOf(page));
        onSetRequestParams(params, page);
        final TaskRequest request = new TaskRequest();
        request.setUrl(onGetUrl());
        request.setResponseClass(onGetResponseType());
        request.setParams(params);
        // Set before execute, so the completion of this request compares against whichever request
        // started last.
        lastRequest = request;
        TaskUtil.execute(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                if (request != lastRequest) {
                    // A later load of this list has started; its answer fills the list.
                    return;
                }
                recyclerView.setRefresh(false);
                // Code 1 is taken as success; any other code is shown as an error.
                if (code == 1) {
                    ArrayList<? extends BaseData> rows = onRefreshData(request.getResponse(), page);
                    // Page 1 replaces the list and later pages append; e.g. page 3 adds its rows
                    // after those of pages 1 and 2.
                    if (page == 1) {
                        mDataList.clear();
                    }
                    // An empty page leaves currentPage as it was, so a later load-more asks for
                    // the same page again.
                    boolean hasRows = rows != null && !rows.isEmpty();
                    if (hasRows) {
                        mDataList.addAll(rows);
                        currentPage = page;
                    }
                    // With rows, both refresh and load-more stay on; an empty page leaves only
                    // pull-to-refresh, which ends paging.
                    recyclerView.setMode(hasRows ? AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH
                            : AnimRFRecyclerView.Mode.PULL_REFRESH);
                    notifyDataSetChanged();
                    // The tip is set even when rows exist; showEmptyView hides the view in that
                    // case.
                    showEmptyView(noDataTip, noDataImg);
                    if (responseCallback != null) {
                        responseCallback.onResponse(request.getResponse(), page);
                    }
                } else if (mDataList.isEmpty()) {
                    showEmptyView(e.getMessage(), R.drawable.ic_no_service);
                } else {
                    ToastUtil.show(mContext, e.getMessage());
                }
            }
        });
    }

    /** Shown only while the list has no rows. */
    private void showEmptyView(String tip, int imgResId) {
        emptyTextView.setText(tip);
        emptyImageView.setImageResource(imgResId);
        emptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getKeyWord() {
        return searchKey;
    }

    public void setNoDataImg(int noDataImg) {
        this.noDataImg = noDataImg;
    }

    /**
     * Leaves the empty view as it is; the next load, reMove or addItem updates it.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * position must lie inside the list; the empty view comes back when the last row goes.
     */
    public void reMove(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
        showEmptyView(noDataTip, noDataImg);
    }

    public void addItem(BaseData item) {
        mDataList.add(item);
        notifyDataSetChanged();
        showEmptyView(noDataTip, noDataImg);
    }
}
