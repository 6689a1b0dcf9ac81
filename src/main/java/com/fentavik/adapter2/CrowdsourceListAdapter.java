/*
 * Loads a paged list of crowdsource entries from the server and shows each one as a row with its
 * title, demand area, demand type and money text. Tapping a row opens the detail screen. setLingyu
 * and setXuqiuType store filter values that onSetRequestParams puts into the request map, so they
 * must be called before a request for the filter to apply. The base adapter gets the URL, the page
 * key, the response class and a method that pulls out the row list, and rows are read back from
 * mDataList when they are bound.
 */
package com.fentavik.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.activity.crowdsource.CrowdsourceDetailActivity;
import com.fentavik.constant.CrowdsourceDict;
import com.fentavik.protocol.data.GetCrowdsourceListResponse;
import com.fentavik.protocol.data.mode.CrowdsourceListInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CrowdsourceListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Filter values taken from the CrowdsourceDict arrays. Both stay null until their setters run,
     * and a null is then put into the request map as it is.
     */
    String lingyu;
    String xuqiuType;

    public CrowdsourceListAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    /**
     * Maps a picker index to its dictionary value. An index outside lingyuValues throws
     * ArrayIndexOutOfBoundsException, and nothing here reloads the list.
     */
    public void setLingyu(int lingyuIndex) {
        this.lingyu = CrowdsourceDict.lingyuValues[lingyuIndex];
    }

    public void setXuqiuType(int xuqiuTypeIndex) {
        this.xuqiuType = CrowdsourceDict.xuqiuTypeValues[xuqiuTypeIndex];
    }

    /**
     * Starts the detail screen with the row's ID as the int extra "id", using the adapter's
     * context.
     */
    private void openDetail(int id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(mContext, CrowdsourceDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().crowdsourceListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> map, int pageIndex) {
        map.put("pageSize", "10");
        map.put("lingyu", this.lingyu);
        map.put("xuqiuType", this.xuqiuType);
        map.put("mine", "0");
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetCrowdsourceListResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        GetCrowdsourceListResponse getCrowdsourceListResponse = (GetCrowdsourceListResponse) response;
        if (getCrowdsourceListResponse == null || getCrowdsourceListResponse.data == null || getCrowdsourceListResponse.data.size() == 0) {
            return null;
        } else {
            return getCrowdsourceListResponse.data;
        }
    }

    private class CrowdsourceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;        //标题
        public TextView demandArea;        //需求领域
        public TextView demandType;        //需求类型
        public TextView money;        //资金
        public LinearLayout item;        //视图

        public CrowdsourceViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            demandArea = (TextView) itemView.findViewById(R.id.tv_demand_area);
            demandType = (TextView) itemView.findViewById(R.id.tv_demand_type);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.crowdsource_list_item_layout, viewGroup, false);
        return new CrowdsourceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CrowdsourceViewHolder viewHolder = (CrowdsourceViewHolder) holder;
        final CrowdsourceListInfo info = (CrowdsourceListInfo) mDataList.get(i);
        if (info != null) {
            // The title joins the bracketed code and the title, dropping each part that is empty:
            // code A1 and title Pump give "[A1]Pump", code alone gives "[A1]", and both empty give
            // "".
            if (TextUtils.isEmpty(info.code) && TextUtils.isEmpty(info.title)) {
                viewHolder.title.setText("");
            } else {
                viewHolder.title.setText((TextUtils.isEmpty(info.code) ? "" : "[" + info.code + "]") + (TextUtils.isEmpty(info.title) ? "" : info.title));
            }
            // Each field is set on every bind, even to "", so a recycled holder never keeps the
            // text of an earlier row.
            if (!TextUtils.isEmpty(info.xuqiulingyu)) {
                viewHolder.demandArea.setText(info.xuqiulingyu);        //需求领域
            } else {
                viewHolder.demandArea.setText("");
            }
            if (!TextUtils.isEmpty(info.xuqiutype)) {
                viewHolder.demandType.setText(info.xuqiutype);        //需求类型
            } else {
                viewHolder.demandType.setText("");
            }
            if (!TextUtils.isEmpty(info.moneytype)) {
                viewHolder.money.setText(info.moneytype);        //资金
            } else {
                viewHolder.money.setText("");
            }

            // The listener captures this row's info, so a tap opens the ID that was bound here.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info.ID);
                }
            });
        }
    }
}
