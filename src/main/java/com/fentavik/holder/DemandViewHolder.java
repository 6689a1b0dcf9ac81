/*
 * Looks up a demand row's title, location and price views once, when the holder is made.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/** A row of a demands list. */
public class DemandViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public TextView titleView;
    public TextView locationView;
    public TextView priceView;

    public DemandViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.touch_helper_item);
        titleView = (TextView) itemView.findViewById(R.id.tv_demands_list_title);
        // A single view holds the place, while DemandInfo carries the province and the city
        // separately.
        locationView = (TextView) itemView.findViewById(R.id.tv_demands_list_adress);
        priceView = (TextView) itemView.findViewById(R.id.tv_demands_list_price);
    }
}
