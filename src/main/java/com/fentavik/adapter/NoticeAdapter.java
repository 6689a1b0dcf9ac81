/*
 * Paged adapter over notices from the notice list endpoint, sent with a page size of 10 and this
 * adapter's fixed type. Each row shows only its title and opens InformationDetailActivity with the
 * notice id and the type "notice".
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.protocol.data.NoticeListResponse;
import com.fentavik.protocol.data.mode.KeYiNoticeListInfor;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知公告: the notices of one type, ten a page; a row opens its detail.
 */
public class NoticeAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Fixed at construction and only used as the "type" request parameter.
     */
    private int type;

    public NoticeAdapter(Context context, int type) {
        super(context, context.getString(R.string.no_data_tip));
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass only satisfies the abstract ViewHolder; the title view is looked
        // up again on each bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.notice_list_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final KeYiNoticeListInfor notice = (KeYiNoticeListInfor) mDataList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(notice.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                // notice.id is put with whatever type the field has, unlike the adapters that
                // build a String, so the detail screen must read it with the matching getter.
                intent.putExtra("id", notice.id);
                // The extra "type" is the literal "notice", not this adapter's numeric type field.
                intent.putExtra("type", "notice");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // A null response gives a null list; otherwise the response's data is returned as is.
        return response == null ? null : ((NoticeListResponse) response).data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return NoticeListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().noticeListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("type", String.valueOf(type));
    }
}
