/*
 * Paged RecyclerView adapter built on MyRefreshRecyclerBaseAdapter. The on* overrides supply the
 * URL, response class, page key and extra parameters, and onRefreshData returns the data list of
 * each GetMyDemandListResponse. Each row shows a MyDemandInfo's title, price, type label, end time
 * and publish time, and type decides which buttons appear. Button clicks go to an optional
 * DemandItemListener with the demand id plus either the bound position or the checklog.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetMyDemandListResponse;
import com.fentavik.protocol.data.mode.MyDemandInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the user's demands in one state (1 published, 0 under review, 2 rejected), sent
 * as "status". The state picks the row's buttons: published rows show their detail, the others
 * can be modified and deleted, and rejected ones show their reason.
 */
public class DemandListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * type is both the "status" filter sent to the server and the switch for the row buttons; it
     * is fixed at construction.
     */
    private int type;
    /**
     * Loaded once from resources in the constructor and indexed by investtype - 1 on every bind.
     */
    private String[] demandTypes;
    /**
     * May stay null; each click checks it, so taps do nothing until setListener is called.
     */
    private DemandItemListener listener;

    public DemandListAdapter(Context context, int type) {
        super(context, context.getString(R.string.no_data_tip));
        this.type = type;
        demandTypes = context.getResources().getStringArray(R.array.demand_type);
    }

    public void setListener(DemandItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DemandViewHolder(mInflater.inflate(R.layout.my_publish_demand_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DemandViewHolder h = (DemandViewHolder) holder;
        final MyDemandInfo info = (MyDemandInfo) mDataList.get(position);
        h.title.setText(info.title);
        h.price.setText(info.price);
        // investtype is 1-based, as the publish form stores it
        h.demandType.setText(info.investtype >= 1 && info.investtype <= demandTypes.length
                ? demandTypes[info.investtype - 1] : "");
        h.endTime.setText(mContext.getString(R.string.demand_item_end_time, info.endtime));
        h.publishTime.setText(info.addtime);
        // Visibility and text are set on every bind, so a recycled row never keeps another state's
        // buttons. Type 1 shows the look button as detail and hides modify and delete. Type 2
        // shows look as reason plus modify and delete. Any other type, such as 0, hides look and
        // shows modify and delete.
        h.look.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
        h.look.setText(type == 2 ? R.string.demand_item_reason : R.string.demand_item_detail);
        h.modify.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        h.delete.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        h.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // checklog is passed for every type, including the published rows that label
                    // this button as detail.
                    listener.onLookDetailClick(info.id, info.checklog);
                }
            }
        });
        h.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onModifyClick(info.id, position);
                }
            }
        });
        h.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(info.id, position);
                }
            }
        });
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        GetMyDemandListResponse listResponse = (GetMyDemandListResponse) response;
        // A null response gives a null list, and the list field is returned as is, with no
        // filtering.
        return listResponse == null ? null : listResponse.data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetMyDemandListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myDemandListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        // Name under which the page number travels, kept apart from the fixed parameters added in
        // onSetRequestParams.
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // page is not used here; only the fixed page size of 10 and the status are added.
        params.put("pageSize", "10");
        // Concatenating with an empty string gives the status as text; for example, type 0 is sent
        // as "0".
        params.put("status", "" + type);
    }

    /**
     * The eight row views are looked up once, when a row is inflated, and reused on every later
     * bind of that holder.
     */
    private static class DemandViewHolder extends RecyclerView.ViewHolder {
        TextView title, price, demandType, endTime, publishTime, look, modify, delete;

        DemandViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_demand_title);
            price = (TextView) itemView.findViewById(R.id.tv_demand_price);
            demandType = (TextView) itemView.findViewById(R.id.tv_demand_type);
            endTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            publishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            look = (TextView) itemView.findViewById(R.id.tv_look);
            modify = (TextView) itemView.findViewById(R.id.tv_modify);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /** Row buttons; position is the row's adapter position when it was bound. */
    public interface DemandItemListener {
        void onModifyClick(int id, int position);

        /**
         * reason receives the demand's checklog.
         */
        void onLookDetailClick(int id, String reason);

        void onDeleteClick(int id, int position);
    }
}
