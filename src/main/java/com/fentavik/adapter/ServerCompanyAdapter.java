/*
 * Lists the services of one provider, ten a page, showing each service's title in a row. The
 * paging base asks this class for the URL, the response class, the page key and the extra
 * parameters; it then takes each page's rows from onRefreshData and binds them by position from
 * mDataList.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.GetServerCompanyProResponse;
import com.fentavik.protocol.data.mode.KeYiNoticeListInfor;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;
import java.util.HashMap;

/** The services one service provider offers, a page at a time. */
public class ServerCompanyAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * The provider's id. It is fixed at construction and sent with every page request.
     */
    private final int id;

    public ServerCompanyAdapter(Context context, int id) {
        super(context, context.getString(R.string.no_data_tip));
        this.id = id;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // The response is cast with no null check. Each element is later read as a
        // KeYiNoticeListInfor in onBindViewHolder.
        return ((GetServerCompanyProResponse) response).data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetServerCompanyProResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().serverCompanyProUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        // The page number goes under this key, beside the parameters set below.
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // Every page request carries the same id and page size; only the page value changes
        // between requests.
        params.put("id", String.valueOf(id));
        params.put("pageSize", "10");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.server_company_pro_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_service_title))
                .setText(((KeYiNoticeListInfor) mDataList.get(position)).title);
    }
}
