/*
 * Paged adapter over LiveInfo rows from the live list endpoint, sending a page size of 10 and
 * type. Each row shows the image, title, state text, begin time and sponsor. Tapping a row opens
 * LiveDetailActivity with actId as a String under "com.fentavik.int".
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.live.LiveDetailActivity;
import com.fentavik.protocol.data.LiveInfoResponse;
import com.fentavik.protocol.data.mode.LiveInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播列表: type 1 all lives, 2 the user's own; ten a page. A row opens the live detail.
 */
public class LiveListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Sent unchanged as "type"; row binding does not depend on it.
     */
    private int type;

    public LiveListAdapter(Context context, int type) {
        super(context, context.getString(R.string.no_data_tip));
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass exists only because RecyclerView.ViewHolder is abstract. No
        // views are cached, so each bind looks them up by ID again.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.live_list_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LiveInfo live = (LiveInfo) mDataList.get(position);
        View view = holder.itemView;
        // The image is requested on every bind, so a recycled row gets this row's image request
        // rather than keeping the earlier one.
        ImageLoader.getInstance().displayImage(live.actImg, (ImageView) view.findViewById(R.id.iv_live_img));
        ((TextView) view.findViewById(R.id.tv_live_title)).setText(live.actTitle);
        ((TextView) view.findViewById(R.id.tv_live_state)).setText(live.actStateDesc);
        ((TextView) view.findViewById(R.id.tv_live_time)).setText(live.beginTime);
        ((TextView) view.findViewById(R.id.tv_live_sponsor)).setText(live.sponsorName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveDetailActivity.class);
                // The key says int, but the value is a String built by concatenation (for example,
                // 42 becomes "42"), so the detail screen must read it as a String.
                intent.putExtra("com.fentavik.int", live.actId + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // A null response gives a null list; otherwise the response is cast to LiveInfoResponse.
        return response == null ? null : ((LiveInfoResponse) response).data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return LiveInfoResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().liveListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        // String.valueOf turns the type into text; for example, 2 is sent as "2".
        params.put("type", String.valueOf(type));
    }
}
