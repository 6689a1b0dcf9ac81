/*
 * Loads a paged list of crowdsource entries from the same endpoint as the public list, with mine
 * set to "1". Each entry is bound to a row showing title, status, service way, demand area, demand
 * type and end time. A row's check status decides its status colour, whether its edit button
 * shows, and whether tapping the row opens the detail screen. Edit taps are passed as an ID to an
 * OnEditListener set by the caller. setSelectedInfo hands in an updated entry, which is shown in
 * place of the listed entry with the same ID at its next bind.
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
import com.fentavik.protocol.data.GetMyCrowdsourceListResponse;
import com.fentavik.protocol.data.mode.MyCrowdsourceListInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCrowdsourceListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Filter values looked up from CrowdsourceDict. They are null until set, and a null is then
     * put into the request map as it is.
     */
    private String lingyu;
    private String xuqiuType;
    /**
     * An updated entry waiting to be shown. It is matched to a listed entry by ID and cleared
     * after one use.
     */
    private MyCrowdsourceListInfo selectedInfo;
    /**
     * Receives edit taps. It may stay null, and taps on edit are then ignored.
     */
    private MyCrowdsourceListAdapter.OnEditListener listener;

    public MyCrowdsourceListAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    /**
     * The index must lie within lingyuValues or ArrayIndexOutOfBoundsException is thrown. The list
     * is not reloaded here.
     */
    public void setLingyu(int lingyuIndex) {
        this.lingyu = CrowdsourceDict.lingyuValues[lingyuIndex];
    }

    public void setXuqiuType(int xuqiuTypeIndex) {
        this.xuqiuType = CrowdsourceDict.xuqiuTypeValues[xuqiuTypeIndex];
    }

    public void setListener(MyCrowdsourceListAdapter.OnEditListener l) {
        this.listener = l;
    }

    /**
     * Takes effect only when the row with the same ID is next bound. mDataList itself is not
     * changed, so a later rebind of that position shows the listed entry again.
     */
    public void setSelectedInfo(MyCrowdsourceListInfo info) {
        this.selectedInfo = info;
    }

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
        map.put("mine", "1");
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetMyCrowdsourceListResponse.class;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        GetMyCrowdsourceListResponse getMyCrowdsourceListResponse = (GetMyCrowdsourceListResponse) response;
        if (getMyCrowdsourceListResponse == null || getMyCrowdsourceListResponse.data == null || getMyCrowdsourceListResponse.data.size() == 0) {
            return null;
        } else {
            return getMyCrowdsourceListResponse.data;
        }
    }

    private class MyCrowdsourceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;        //标题
        public TextView status;        //状态
        public TextView edit;        //编辑
        public TextView serviceWay;        //服务方式
        public TextView demandArea;        //需求领域
        public TextView demandType;        //需求类型
        public TextView endTime;        //截止时间
        public LinearLayout item;        //视图

        public MyCrowdsourceViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            edit = (TextView) itemView.findViewById(R.id.tv_edit);
            serviceWay = (TextView) itemView.findViewById(R.id.tv_service_way);
            demandArea = (TextView) itemView.findViewById(R.id.tv_demand_area);
            demandType = (TextView) itemView.findViewById(R.id.tv_demand_type);
            endTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.my_crowdsource_list_item_layout, viewGroup, false);
        return new MyCrowdsourceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MyCrowdsourceViewHolder viewHolder = (MyCrowdsourceViewHolder) holder;
        MyCrowdsourceListInfo info = (MyCrowdsourceListInfo) mDataList.get(i);
        if (info != null) {
            // a pending updated item replaces the listed one once
            if (selectedInfo != null && info.ID == selectedInfo.ID) {
                info = selectedInfo;
                selectedInfo = null;
            }
            // Builds the title from the bracketed code and the title, leaving out each part that
            // is empty: code B2 and title Plan give "[B2]Plan". If both are empty the string stays
            // "" and the title is cleared.
            String code = "";
            if (!TextUtils.isEmpty(info.code)) {
                code += "[" + info.code + "]";
            }
            if (!TextUtils.isEmpty(info.title)) {
                code += info.title;
            }
            if (!TextUtils.isEmpty(code)) {
                viewHolder.title.setText(code);        //标题
            } else {
                viewHolder.title.setText("");
            }
            if (!TextUtils.isEmpty(info.statusStr)) {
                viewHolder.status.setText(info.statusStr);        //状态
            } else {
                viewHolder.status.setText("");
            }
            // Check status 2 shows the edit button with red status text. Any other value hides the
            // button, and the status text gets the theme colour only for check status 1 with
            // status 0, otherwise the attached word colour. Colour and visibility are set on every
            // branch because holders are recycled.
            if (info.checkstatus == 2) {
                viewHolder.edit.setVisibility(View.VISIBLE);
                viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.red));        //状态
            } else {
                viewHolder.edit.setVisibility(View.GONE);

                if (info.checkstatus == 1 && info.status == 0) {
                    viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.theme_color));        //状态
                } else {
                    viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));        //状态
                }
            }
            if (!TextUtils.isEmpty(info.servicetype)) {
                viewHolder.serviceWay.setText(info.servicetype);        //服务方式
            } else {
                viewHolder.serviceWay.setText("");
            }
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
            if (!TextUtils.isEmpty(info.endtime)) {
                viewHolder.endTime.setText(info.endtime);        //截止时间
            } else {
                viewHolder.endTime.setText("");
            }

            // Only check status 0 or 1 gets the selectable background and a tap that opens detail.
            // Other rows get background resource 0, which clears the background, and their taps do
            // nothing.
            if (info.checkstatus == 1 || info.checkstatus == 0) {
                viewHolder.item.setBackgroundResource(R.drawable.sel_com);
            } else {
                viewHolder.item.setBackgroundResource(0);
            }

            // A final copy is needed because info may have been reassigned above. The listeners
            // must use the entry actually shown, including a swapped-in selectedInfo.
            final MyCrowdsourceListInfo current = info;
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current.checkstatus == 1 || current.checkstatus == 0) {
                        openDetail(current.ID);
                    }
                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives the ID.
                    if (listener != null) {
                        listener.onEditClick(current.ID);
                    }
                }
            });
        }
    }

    /**
     * Callback for the edit button. onEditClick receives the ID of the row whose edit was tapped.
     */
    public interface OnEditListener {
        void onEditClick(int id);
    }
}
