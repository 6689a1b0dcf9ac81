/*
 * Loads the user's results ten a page through the paging base, sending status 1. It binds each
 * result to a check box whose state is kept in selectedIds and not in the view. setPreDataList
 * fills that set before rows are bound, so earlier registrations show checked. Clicks add or
 * remove ids, and getSelectedIds or getSelectedIdTypes join the set into the string the
 * registration sends.
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fentavik.R;
import com.fentavik.protocol.data.GetMyTecListResponse;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.protocol.data.mode.MyTecInfo;
import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The user's approved results, ten a page, each with a check box to register it for the fair.
 * The tech projects already registered (setPreDataList) start checked.
 */
public class ProjectSelectAdapter extends MyRefreshRecyclerBaseAdapter {
    /** The idTypes type of a result. */
    private static final int TYPE_TEC = 1;
    private String fairId;
    private ArrayList<TecCategoryInfo> industryTypes;
    /**
     * A LinkedHashSet keeps ids unique and in the order they were first checked, so the joined
     * string follows that order. An id that is unchecked and checked again moves to the end.
     */
    private final Set<Integer> selectedIds = new LinkedHashSet<>();

    public ProjectSelectAdapter(Context context, String fairId) {
        super(context, context.getString(R.string.no_data_tip));
        this.fairId = fairId;
    }

    public void setIndustryTypes(ArrayList<TecCategoryInfo> industryTypes) {
        this.industryTypes = industryTypes;
    }

    public void setPreDataList(ArrayList<UserSignInfoResponse.ProjectInfo> preDataList) {
        // Adds to the set without clearing it. Rows bound before this call keep their old state
        // until they are bound again.
        for (UserSignInfoResponse.ProjectInfo project : preDataList) {
            selectedIds.add(project.id);
        }
    }

    /** "12,7", or "" when nothing is checked. */
    public String getSelectedIds() {
        return join(false);
    }

    /** "12:1,7:1": each checked id with its type. */
    public String getSelectedIdTypes() {
        return join(true);
    }

    /** Every checked row is one of the user's approved results, so any selection can be sent. */
    public boolean checkSelection() {
        return true;
    }

    private String join(boolean withType) {
        // Trace with selectedIds {12, 7}: the first pass appends "12" with no comma, the second
        // appends ",7", giving "12,7". With withType, each id gets ":1" as well, giving
        // "12:1,7:1". An empty set gives "".
        StringBuilder joined = new StringBuilder();
        for (int id : selectedIds) {
            joined.append(joined.length() > 0 ? "," : "").append(id).append(withType ? ":" + TYPE_TEC : "");
        }
        return joined.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.project_select_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyTecInfo tec = (MyTecInfo) mDataList.get(position);
        final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.cb_project);
        checkBox.setText(tec.tecname);
        // The box is set from the set on every bind, because a recycled row may still show another
        // result's state.
        checkBox.setChecked(selectedIds.contains(tec.id));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its checked state before the click listener runs, so isChecked
                // here is already the new state.
                if (checkBox.isChecked()) {
                    selectedIds.add(tec.id);
                } else {
                    selectedIds.remove(tec.id);
                }
            }
        });
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // A null response gives null rows rather than a cast failure.
        return response == null ? null : ((GetMyTecListResponse) response).data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetMyTecListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().myTecListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        // Only results with status 1 are asked for, on every page.
        params.put("status", "1");
    }
}
