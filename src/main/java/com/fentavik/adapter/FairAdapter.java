/*
 * Fetches a paged list of fairs and shows each one as a row with logo, title, sponsor, time,
 * counts and a status label; tapping a row opens FairDetailActivity. The overrides give the base
 * adapter the list URL, the response class, the request parameters and the page-parameter key.
 * onRefreshData unpacks each response into the rows that onBindViewHolder later reads from
 * mDataList. actState is read only while parameters are built, so setActState must run before the
 * refresh it should affect.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.protocol.data.FairAllSigningResponse;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.DimenUtil;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展会
 */
public class FairAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Filter value sent as actState on every request; the empty default is sent too, not left out.
     */
    private String actState = "";

    public FairAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * The fair id is sent as a string, made by joining it with "", while the status is sent as the
     * raw eStatus value; the detail screen reads them under the three keys used here.
     */
    private void openFairDetail(FairAbsInfoNew fairAbsInfo) {
        Intent intent = new Intent();
        intent.setClass(mContext, FairDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", "" + fairAbsInfo.eId);
        intent.putExtra("com.fentavik.title", fairAbsInfo.eName);
        intent.putExtra("com.fentavik.status", fairAbsInfo.eStatus);
        mContext.startActivity(intent);
    }

    public void setActState(String actState) {
        this.actState = actState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.fair_lv_item, parent, false);
        return new FairViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns early and leaves the recycled holder showing whatever it bound
        // last.
        final FairAbsInfoNew fair = (FairAbsInfoNew) mDataList.get(position);
        if (fair == null) {
            return;
        }
        FairViewHolder fairholder = (FairViewHolder) holder;
        if (!TextUtils.isEmpty(fair.eName)) {
            fairholder.title.setText(fair.eName);
        } else {
            fairholder.title.setText("");
        }
        if (!TextUtils.isEmpty(fair.sponsor)) {
            fairholder.unit.setText(fair.sponsor);
        } else {
            fairholder.unit.setText("");
        }

        // eTime is set as it is, and the counts become text by string joining, so a count of 0
        // shows as "0".
        fairholder.time.setText(fair.eTime);
        fairholder.joinNumber.setText(fair.joinNum + "");

        // Image size follows the screen rather than the layout: on a screen 1080 px wide the view
        // is 360 px wide and 240 px tall, a 3:2 box.
        ViewGroup.LayoutParams vp = fairholder.image.getLayoutParams();
        vp.width = DimenUtil.getScreenWidth(mContext) / 3;
        vp.height = vp.width * 2 / 3;
        fairholder.image.setLayoutParams(vp);
        fairholder.image.setVisibility(View.VISIBLE);

        fairholder.flowerNumber.setText(fair.flowerNum + "");
        fairholder.congratulationNumber.setText(fair.congratulationNum + "");

        ImageLoader.getInstance().displayImage(fair.eLogo, fairholder.image);
        // Status 4 and statuses 2 or 3 get blue labels and 5 a muted one; any other value sets
        // neither the text nor the color of the status view.
        switch (fair.eStatus) {
            case 4://进行中
                fairholder.status.setTextColor(mContext.getResources().getColor(R.color.blue));
                fairholder.status.setText(mContext.getResources().getString(R.string.action_status_starting));
                break;
            case 5://结束
                fairholder.status.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                fairholder.status.setText(mContext.getResources().getString(R.string.action_status_end));
                break;
            case 2:
            case 3:
                fairholder.status.setText(mContext.getResources().getString(R.string.action_status_registrate));
                fairholder.status.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
        }

        // The listener captures this row's fair, so a recycled holder gets a new listener on each
        // bind.
        fairholder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFairDetail(fair);
            }
        });
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        FairAllSigningResponse allSigningResponse = (FairAllSigningResponse) response;
        if (allSigningResponse != null && allSigningResponse.data.size() != 0) {
            return allSigningResponse.data;
        }
        return null;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairAllSigningResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().fairListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("keyword", searchKey);
        }
        params.put("pageSize", "10");
        params.put("isAll", "1");
        params.put("actState", actState);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only sets values.
     */
    private class FairViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView time;
        public TextView unit;
        public TextView joinNumber;
        public TextView flowerNumber;
        public TextView congratulationNumber;
        public TextView status;
        public RelativeLayout touchHelperItem;

        public FairViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_fair_img);
            title = (TextView) itemView.findViewById(R.id.tv_fair_title);
            time = (TextView) itemView.findViewById(R.id.tv_fair_time);
            unit = (TextView) itemView.findViewById(R.id.tv_fair_unit);
            joinNumber = (TextView) itemView.findViewById(R.id.tv_fair_join_number);
            flowerNumber = (TextView) itemView.findViewById(R.id.tv_fair_flovers);
            congratulationNumber = (TextView) itemView.findViewById(R.id.tv_fair_congratulations);
            status = (TextView) itemView.findViewById(R.id.tv_fair_status);
            touchHelperItem = (RelativeLayout) itemView.findViewById(R.id.touch_helper_item);
        }
    }
}
