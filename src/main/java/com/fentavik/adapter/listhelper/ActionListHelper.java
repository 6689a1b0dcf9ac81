/*
 * Lists the fairs open for registration, ten a page, for one actionType, which is sent with each
 * request and picks the row button's label. A row's button opens RegistActionActivity for that
 * fair. It is started from the fragment, so the fragment's onActivityResult receives request code
 * 12.
 */
package com.fentavik.adapter.listhelper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.action.RegistActionActivity;
import com.fentavik.protocol.data.FairAllSigningResponse;
import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的活动: the fairs open for registration, ten a page. A row's button registers projects
 * (actionType 1) or demands (actionType 2) for the fair; a sent registration comes back to the
 * fragment under request code 12.
 */
public class ActionListHelper extends MyRefreshRecyclerBaseAdapter {
    /**
     * Launches go through the fragment, not mContext, so the result comes back to the fragment and
     * not to its activity.
     */
    private Fragment fragment;
    /**
     * 2 means demands; any other value gets the project label. The raw value is forwarded both to
     * the server and to the registration screen.
     */
    private int actionType;

    public ActionListHelper(Context context, Fragment fragment, int actionType) {
        super(context, context.getString(R.string.no_data_tip));
        this.fragment = fragment;
        this.actionType = actionType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.my_action_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FairAbsInfoNew fair = (FairAbsInfoNew) mDataList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(fair.eName);
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(fair.eTime);
        TextView registView = (TextView) holder.itemView.findViewById(R.id.tv_regist);
        // Only 2 selects the demand label; 1 or any other value shows the project label.
        registView.setText(actionType == 2 ? R.string.require_regist : R.string.project_regist);
        registView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegistActionActivity.class);
                // The fair id goes as a String, built with "" + eId.
                intent.putExtra("com.fentavik.fairId", "" + fair.eId);
                intent.putExtra("actionType", actionType);
                // Request code 12 is how the fragment tells this result apart from others.
                fragment.startActivityForResult(intent, 12);
            }
        });
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // A null response gives null rows instead of a failed cast.
        return response == null ? null : ((FairAllSigningResponse) response).data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairAllSigningResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myActionListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        // The list the server returns depends on actionType, so the same adapter class serves both
        // tabs.
        params.put("actionType", String.valueOf(actionType));
    }
}
