// Stand-in for the refresh list library (com.sch.rfview): a list that refreshes on a pull down and
// asks for the next page when scrolled to its end. Header views sit above it; an empty view, when
// set, covers it.
package com.sch.rfview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MyRefreshRecyclerView extends LinearLayout {

    /** Implemented by the list's adapter: onRefresh loads the first page, onLoadMore the next one. */
    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout headerLayout;
    private final FrameLayout listLayout;
    private final SwipeRefreshLayout swipeLayout;
    private final AnimRFRecyclerView recyclerView;
    private LoadListener loadListener;
    private AnimRFRecyclerView.Mode mode = AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH;
    private boolean loading;

    public MyRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(VERTICAL);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listLayout = new FrameLayout(context);
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        swipeLayout = new SwipeRefreshLayout(context);
        listLayout.addView(swipeLayout);
        recyclerView = new AnimRFRecyclerView(context);
        swipeLayout.addView(recyclerView);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !loading && mode == AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH
                        && loadListener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    loadListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public AnimRFRecyclerView getAnimRFRecyclerView() {
        return recyclerView;
    }

    public void setMode(AnimRFRecyclerView.Mode mode) {
        this.mode = mode;
    }

    /** true shows the spinner and reloads the first page; false ends a refresh or a page load. */
    public void setRefresh(boolean refresh) {
        swipeLayout.setRefreshing(refresh);
        loading = refresh;
        if (refresh && loadListener != null) {
            loadListener.onRefresh();
        }
    }

    /** Reloads from the first page. */
    public void refresh() {
        setRefresh(true);
    }

    /** Adds a header view above the list. */
    public void addHeaderView(View header) {
        headerLayout.addView(header);
    }

    /** Scrolls to the given position. */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** The view shown over the list while it is empty; show and hide it with setVisibility. */
    public void setEmptyView(View emptyView) {
        listLayout.addView(emptyView);
    }
}
