/*
 * Reads collect records from the local database on a background thread, turns each into a row with
 * Gson, then swaps them into mDataList on the main thread through handler. initRecyclerView must
 * run first: it attaches the adapter, keeps the list in pull-to-refresh mode with load-more doing
 * nothing, and makes each refresh call load. The callback gets the raw records in the same order
 * as the rows, so a screen can find the record behind a row position when deleting it.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.google.gson.Gson;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

/**
 * A list of the user's collected records, read from the local database on each refresh. The
 * query matches the columns of setSqlType to the values of setSelectionArgs, and each record's
 * content, the row as JSON, is read as onGetResponseType. Rows are deleted by their screens.
 */
public abstract class RefreshRecyclerWithDeleteBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets the records of the latest load, on the main thread, after the rows are shown.
     */
    public interface ResponseCallback {
        void onResponse(List<CollectRecord> list);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<BaseData> mDataList = new ArrayList<>();
    private final String noDataTip;
    /**
     * Bound to the main looper, so the list update after the query runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyRefreshRecyclerView recyclerView;
    private View emptyView;
    private ResponseCallback responseCallback;

    public RefreshRecyclerWithDeleteBaseAdapter(Context context, String noDataTip) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.noDataTip = noDataTip;
    }

    /**
     * Column names, one for each selection arg and in the same order.
     */
    public abstract String[] setSqlType();

    public abstract String[] setSelectionArgs();

    public abstract Class<? extends BaseData> onGetResponseType();

    public void initRecyclerView(final MyRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.getAnimRFRecyclerView().setAdapter(this);
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH);
        emptyView = mInflater.inflate(R.layout.empty_view_layout, null, false);
        ((TextView) emptyView.findViewById(R.id.no_data)).setText(noDataTip);
        emptyView.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.refresh();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadListener(new MyRefreshRecyclerView.LoadListener() {
            @Override
            public void onRefresh() {
                load();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds "a=? and b=?" from the columns; e.g. {"a", "b"} gives "a=? and b=?", and
                // an empty array gives just "=?".
                String selection = TextUtils.join("=? and ", setSqlType()) + "=?";
                List<String> args = new ArrayList<>();
                for (String arg : setSelectionArgs()) {
                    // Logged out, the user id is null, which matches no record.
                    args.add(arg == null ? "" : arg);
                }
                final List<CollectRecord> records = new CollectDao(mContext).query(null, selection,
                        args.toArray(new String[0]), null, null, null, null);
                final List<BaseData> rows = new ArrayList<>();
                Gson gson = new Gson();
                for (CollectRecord record : records) {
                    // Each record's content is parsed as onGetResponseType, so it must hold that
                    // type's JSON.
                    rows.add(gson.fromJson(record.content, onGetResponseType()));
                }
                // The list is changed only on the main thread, after the query has finished, so
                // the adapter never sees a half-filled list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefresh(false);
                        // Each refresh replaces the rows with the full query result rather than
                        // appending.
                        mDataList.clear();
                        mDataList.addAll(rows);
                        notifyDataSetChanged();
                        emptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
                        if (responseCallback != null) {
                            responseCallback.onResponse(records);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * position must lie inside the list; this changes only the rows on screen and does not touch
     * the database.
     */
    public void reMove(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
        emptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
