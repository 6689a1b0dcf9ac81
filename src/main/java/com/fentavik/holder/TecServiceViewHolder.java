/*
 * Looks up a service provider row's picture, company name and service type once, when the holder
 * is made.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

/** A row of a service providers list. */
public class TecServiceViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView photoView;
    public TextView companyNameView;
    public TextView serviceRecomView;

    public TecServiceViewHolder(View itemView) {
        super(itemView);
        // Unlike the other row holders, the row body here has id ll_item, not touch_helper_item.
        itemLayout = itemView.findViewById(R.id.ll_item);
        photoView = (ImageView) itemView.findViewById(R.id.iv_tec_service_img);
        companyNameView = (TextView) itemView.findViewById(R.id.tv_tec_company_name);
        serviceRecomView = (TextView) itemView.findViewById(R.id.tv_tec_service_type);
    }
}
