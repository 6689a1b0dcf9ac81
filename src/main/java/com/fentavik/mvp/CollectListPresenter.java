package com.fentavik.mvp;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

/**
 * Presents a collect list: its rows are drawn with a divider between them.
 */
public class CollectListPresenter {
    private final CollectListModel model;

    public CollectListPresenter(CollectListModel model) {
        this.model = model;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }
}
