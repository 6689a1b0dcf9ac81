/*
 * Finds each view of a results row once, when the holder is made. Binding code can then set values
 * on these fields without searching the row's view tree again.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/** A row of a results list. */
public class AchievementViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public TextView titleView;
    public TextView patentTypeView;
    public TextView maturityView;
    public TextView provinceView;
    public TextView cityView;

    public AchievementViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.touch_helper_item);
        titleView = (TextView) itemView.findViewById(R.id.tv_achievements_title);
        patentTypeView = (TextView) itemView.findViewById(R.id.tv_achievements_type);
        maturityView = (TextView) itemView.findViewById(R.id.tv_achievements_maturity);
        // Province and city use the same ids as in the college row, tv_province and tv_city.
        provinceView = (TextView) itemView.findViewById(R.id.tv_province);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
    }
}
