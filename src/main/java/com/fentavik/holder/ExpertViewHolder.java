/*
 * Looks up a personal expert row's views once, when the holder is made. The row body is named
 * contentLayout here, not itemLayout as in the list holders.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

/** A row of a personal experts list; deleteView is null where the row has no delete button. */
public class ExpertViewHolder extends RecyclerView.ViewHolder {
    public View contentLayout;
    public ImageView avatarView;
    public TextView nameView;
    public TextView researchLabelView;
    public TextView researchView;
    public TextView placeView;
    public View deleteView;

    public ExpertViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.touch_helper_item);
        avatarView = (ImageView) itemView.findViewById(R.id.cv_experts_list_photo);
        nameView = (TextView) itemView.findViewById(R.id.tv_experts_list_name);
        // tv_work_field is the label beside the research text; researchView holds the text itself.
        researchLabelView = (TextView) itemView.findViewById(R.id.tv_work_field);
        researchView = (TextView) itemView.findViewById(R.id.tv_experts_list_works);
        placeView = (TextView) itemView.findViewById(R.id.tv_experts_list_adress);
        // findViewById finds nothing in a layout without tv_delete, so check deleteView before
        // use.
        deleteView = itemView.findViewById(R.id.tv_delete);
    }
}
