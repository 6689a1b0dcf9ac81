package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

/** A row of a team experts list; deleteView is null where the row has no delete button. */
public class TeamExpertViewHolder extends RecyclerView.ViewHolder {
    public View contentLayout;
    public ImageView photoView;
    public TextView nameView;
    public TextView descView;
    public View deleteView;

    public TeamExpertViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.touch_helper_item);
        photoView = (ImageView) itemView.findViewById(R.id.iv_img);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        descView = (TextView) itemView.findViewById(R.id.tv_introduction);
        deleteView = itemView.findViewById(R.id.tv_delete);
    }
}
