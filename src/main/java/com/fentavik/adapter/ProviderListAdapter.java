/*
 * Adapter on RefreshRecyclerWithDeleteBaseAdapter that lists service providers matching two
 * selection columns: type "7" and the current user's ID. setSqlType and setSelectionArgs supply
 * the column names and their values, and onGetResponseType names ProviderInfo as the row class.
 * Each row shows the photo, company name and service recommendation, and tapping it opens
 * TecServiceCompanyActivity. The delete button reports the bound position to the context, which
 * must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.TecServiceCompanyActivity;
import com.fentavik.holder.TecServiceViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.ProviderInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;

/**
 * 服务机构: the user's collected service providers (type 7); the context hears the deletes.
 */
public class ProviderListAdapter extends RefreshRecyclerWithDeleteBaseAdapter {
    private final CollectDeleteCallbackInterface deleteListener;

    public ProviderListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        // The cast ties the adapter to its host: a context that does not implement
        // CollectDeleteCallbackInterface throws ClassCastException here, at construction.
        deleteListener = (CollectDeleteCallbackInterface) context;
    }

    @Override
    public String[] setSqlType() {
        // Columns and values pair by index, so "type" matches "7" and "userId" matches the user
        // ID; both arrays must keep the same order.
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The user ID is read from UserSession each time these values are asked for.
        return new String[]{"7", UserSession.getUserId()};
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return ProviderInfo.class;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TecServiceViewHolder(mInflater.inflate(R.layout.provider_list_with_delete_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProviderInfo info = (ProviderInfo) mDataList.get(position);
        TecServiceViewHolder providerHolder = (TecServiceViewHolder) holder;
        ImageLoader.getInstance().displayImage(info.facePhoto, providerHolder.photoView);
        providerHolder.companyNameView.setText(info.companyName);
        providerHolder.serviceRecomView.setText(info.serviceRecom);
        providerHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TecServiceCompanyActivity.class);
                // info.id is put with its own field type, while LiveListAdapter puts a String
                // under the same key.
                intent.putExtra("com.fentavik.int", info.id);
                intent.putExtra("serviceRecom", info.serviceRecom);
                mContext.startActivity(intent);
            }
        });
        providerHolder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position captured at bind is reported; this adapter does not remove the
                // row itself, so removing it is left to the host.
                deleteListener.deleteCallback(position);
            }
        });
    }
}
