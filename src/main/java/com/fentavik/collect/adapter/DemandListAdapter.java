/*
 * Lists the current user's collected demands, rows matching type 3 and the user's id, read as
 * DemandInfo. A tap opens ResultsAndDemandsDetailActivity. The delete button reports the bound
 * position to the hosting context, which must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;

/**
 * 需求: the user's collected demands (type 3); the context hears the deletes.
 */
public class DemandListAdapter extends RefreshRecyclerWithDeleteBaseAdapter {
    private final CollectDeleteCallbackInterface deleteListener;

    public DemandListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        // Throws ClassCastException when the context lacks the delete interface.
        deleteListener = (CollectDeleteCallbackInterface) context;
    }

    @Override
    public String[] setSqlType() {
        // Pairs by index with setSelectionArgs: type with "3", and userId with the signed-in user.
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        return new String[]{"3", UserSession.getUserId()};
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return DemandInfo.class;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DemandViewHolder(mInflater.inflate(R.layout.demand_list_with_delete_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DemandInfo info = (DemandInfo) mDataList.get(position);
        DemandViewHolder demandHolder = (DemandViewHolder) holder;
        demandHolder.titleView.setText(info.title);
        // Province and city are joined with one space.
        demandHolder.locationView.setText(info.province + " " + info.city);
        demandHolder.priceView.setText(info.price);
        demandHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
                // The id is sent as a String, with type 1, the DemandInfo itself, and from set to
                // true.
                intent.putExtra("id", "" + info.id);
                intent.putExtra("type", 1);
                intent.putExtra("com.fentavik.content", info);
                intent.putExtra("from", true);
                mContext.startActivity(intent);
            }
        });
        demandHolder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the position fixed at bind time; the context does the deletion.
                deleteListener.deleteCallback(position);
            }
        });
    }
}
