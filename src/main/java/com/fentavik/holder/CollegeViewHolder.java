/*
 * Looks up every view of a college row once, when the holder is made. The adapter then fills the
 * photo, the name, the subject, three counts and the place through these fields.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

/** A row of a colleges list. */
public class CollegeViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView photoView;
    public TextView collegeNameView;
    public TextView subjectView;
    public TextView tecNumView;
    public TextView expertNumView;
    public TextView labNumView;
    public TextView provinceView;
    public TextView cityView;

    public CollegeViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.touch_helper_item);
        photoView = (ImageView) itemView.findViewById(R.id.iv_college_icon);
        collegeNameView = (TextView) itemView.findViewById(R.id.tv_college_name);
        subjectView = (TextView) itemView.findViewById(R.id.tv_research_field);
        // These three fields take the names of CollegeInfo's tecNum, expertNum and labNum,
        // although their ids are tv_achievement_num, tv_expert_num and tv_test_num.
        tecNumView = (TextView) itemView.findViewById(R.id.tv_achievement_num);
        expertNumView = (TextView) itemView.findViewById(R.id.tv_expert_num);
        labNumView = (TextView) itemView.findViewById(R.id.tv_test_num);
        provinceView = (TextView) itemView.findViewById(R.id.tv_province);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
    }
}
