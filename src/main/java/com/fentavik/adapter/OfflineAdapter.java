/*
 * Fetches a paged list of offline activities, filtered by province, city, activity type and
 * activity state, and shows each one as a row with image, title, sponsor, time, address, price and
 * state text. The filters sit in fields set through the setters and are read only when request
 * parameters are built, so they apply from the next request onward. A tap on a row hands the
 * activity's detail URL to an OfflineActionListener; the adapter opens nothing itself.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.protocol.data.GetOfflineListResponse;
import com.fentavik.protocol.data.mode.OfflineInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 线下活动列表的适配器
 */
public class OfflineAdapter extends MyRefreshRecyclerBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private OfflineActionListener listener;
    /**
     * These filter fields default to empty strings and are always sent, even when empty.
     */
    private String province = "";
    private String city = "";
    private String actType = "";
    private String actState = "";

    public OfflineAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OfflineActionListener listener) {
        this.listener = listener;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setProvinceAndCity(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public void setActState(String actState) {
        this.actState = actState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.online_fragment_item_layout, parent, false);
        return new OfflineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfflineViewHolder offlineholder = (OfflineViewHolder) holder;
        final OfflineInfo offline = (OfflineInfo) mDataList.get(position);
        if (offline != null) {
            // The cast requires the image's parent to be a LinearLayout. The height comes from the
            // width already in the layout params, so 300 px wide gives 200 px tall.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) offlineholder.image.getLayoutParams();
            layoutParams.height = layoutParams.width * 2 / 3;
            offlineholder.image.setLayoutParams(layoutParams);
            // With no image URL the view is cleared, so a recycled row drops the image it held.
            if (!TextUtils.isEmpty(offline.actImg)) {
                ImageLoader.getInstance().displayImage(offline.actImg, offlineholder.image);
            } else {
                ImageLoader.getInstance().displayImage(null, offlineholder.image);
            }

            if (!TextUtils.isEmpty(offline.actTitle)) {
                offlineholder.title.setText(offline.actTitle);
            } else {
                offlineholder.title.setText("");
            }

            if (!TextUtils.isEmpty(offline.sponsorName)) {
                // The sponsor label string is put in front of the name.
                offlineholder.unit.setText(context.getResources().getString(R.string.sponsor) + offline.sponsorName);
            } else {
                offlineholder.unit.setText("");
            }

            if (!TextUtils.isEmpty(offline.actTime)) {
                // offline_action_time is a format template that gets the time as its single
                // argument.
                offlineholder.time.setText(
                        String.format(context.getResources().getString(R.string.offline_action_time), offline.actTime));
            } else {
                offlineholder.time.setText("");
            }

            // The address is shown when either part is non-empty, with the two parts joined by a
            // single space when both are set.
            if (!TextUtils.isEmpty(offline.province) || !TextUtils.isEmpty(offline.city)) {
                // For example, an empty province with city "X" shows just "X".
                offlineholder.address.setText(TextUtils.isEmpty(offline.province) ? offline.city
                        : TextUtils.isEmpty(offline.city) ? offline.province : offline.province + " " + offline.city);
            } else {
                offlineholder.address.setText("");
            }

            // Only an exact 0 shows the free label; any other price is shown as a bare number with
            // no unit.
            if (offline.actPrice == 0) {
                offlineholder.price.setText(context.getResources().getString(R.string.free));
            } else {
                offlineholder.price.setText(String.valueOf(offline.actPrice));
            }

            // The state text is taken from actStateDesc as it is, with no mapping from a status
            // code.
            if (!TextUtils.isEmpty(offline.actStateDesc)) {
                offlineholder.state.setText(offline.actStateDesc);
            } else {
                offlineholder.state.setText("");
            }

            // The listener is read at click time, and actDetailUrl is passed without any check.
            offlineholder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetailClick(offline.actDetailUrl);
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        GetOfflineListResponse getOfflineListResponse = (GetOfflineListResponse) response;
        if (getOfflineListResponse != null) {
            if (getOfflineListResponse.data != null) {
                return getOfflineListResponse.data;
            }
        }
        return null;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetOfflineListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().offlineListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("province", province);
        params.put("city", city);
        params.put("actType", actType);
        params.put("actState", actState);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    /**
     * Row views are looked up once, when the row is created.
     */
    private class OfflineViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView image;
        private TextView title;
        private TextView unit;
        private TextView time;
        private TextView address;
        private TextView price;
        private TextView state;

        public OfflineViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            image = (ImageView) itemView.findViewById(R.id.iv_offline_img);
            title = (TextView) itemView.findViewById(R.id.tv_offline_title);
            unit = (TextView) itemView.findViewById(R.id.tv_unit);
            time = (TextView) itemView.findViewById(R.id.tv_offline_time);
            address = (TextView) itemView.findViewById(R.id.tv_offline_address);
            price = (TextView) itemView.findViewById(R.id.tv_offline_price);
            state = (TextView) itemView.findViewById(R.id.tv_offline_state);
        }

    }

    /**
     * Receives the detail URL of the tapped activity.
     */
    public interface OfflineActionListener {
        void onDetailClick(String url);
    }
}
