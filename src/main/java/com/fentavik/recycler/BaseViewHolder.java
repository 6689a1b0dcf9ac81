package com.fentavik.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavik.R;

/** A row of a collect list: its content, which opens the item, and its delete button. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View contentView;
    public View deleteView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.touch_helper_item);
        deleteView = itemView.findViewById(R.id.tv_delete);
    }
}
