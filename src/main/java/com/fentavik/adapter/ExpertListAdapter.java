/*
 * Paged adapter over PersonalExpertInfo rows from the personal expert list endpoint. expertType
 * sets both the request's "team" value and the layout and holder used for every row. The value 2
 * gives team rows (photo, name, description) that open TeamExpertActivity; any other value gives
 * personal rows that open PersonalExpertDetailActivity. Both kinds of row open their screen
 * through openDetail with the same extras. The inherited searchKey is sent as "keyword".
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.fentavik.activity.PersonalExpertDetailActivity;
import com.fentavik.activity.TeamExpertActivity;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.holder.TeamExpertViewHolder;
import com.fentavik.protocol.data.GetPersonalExpertListResponse;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the server's experts of one kind, sent as "team": 1 personal experts, 2 teams.
 * The search key is sent as "keyword". A row opens the expert's or the team's detail.
 */
public class ExpertListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * This is fixed at construction and onCreateViewHolder ignores viewType, so one adapter only
     * ever creates one holder type, which keeps the casts in onBindViewHolder consistent.
     */
    private int expertType;

    public ExpertListAdapter(Context context, int expertType) {
        super(context, context.getString(R.string.no_data_tip));
        this.expertType = expertType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (expertType == 2) {
            return new TeamExpertViewHolder(mInflater.inflate(R.layout.team_experts_list_item, parent, false));
        }
        return new ExpertViewHolder(mInflater.inflate(R.layout.experts_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both kinds of row are parsed into PersonalExpertInfo; team rows read the team* fields
        // and personal rows read the rest.
        final PersonalExpertInfo info = (PersonalExpertInfo) mDataList.get(position);
        if (expertType == 2) {
            TeamExpertViewHolder teamHolder = (TeamExpertViewHolder) holder;
            ImageLoader.getInstance().displayImage(info.teamphoto, teamHolder.photoView);
            teamHolder.nameView.setText(info.teamname);
            teamHolder.descView.setText(info.teamdesc);
            teamHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info, TeamExpertActivity.class);
                }
            });
            // Returning here keeps team rows away from the ExpertViewHolder cast below, which
            // would fail on a TeamExpertViewHolder.
            return;
        }
        ExpertViewHolder expertHolder = (ExpertViewHolder) holder;
        ImageLoader.getInstance().displayImage(info.facephoto, expertHolder.avatarView);
        expertHolder.nameView.setText(info.truename);
        // The label is set again on each bind, even though it never changes.
        expertHolder.researchLabelView.setText(mContext.getString(R.string.research_field));
        expertHolder.researchView.setText(info.research);
        // The place is hidden when empty so a recycled row does not show the previous expert's place.
        expertHolder.placeView.setVisibility(TextUtils.isEmpty(info.place) ? View.GONE : View.VISIBLE);
        expertHolder.placeView.setText(info.place);
        expertHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(info, PersonalExpertDetailActivity.class);
            }
        });
    }

    /** Both detail screens read the ID as a String under "id" and the row under "com.fentavik.content". */
    private void openDetail(PersonalExpertInfo info, Class<?> detail) {
        Intent intent = new Intent(mContext, detail);
        // Concatenating with an empty string sends the ID as a String whatever its field type; for
        // example, 12 becomes "12".
        intent.putExtra("id", "" + info.ID);
        // The whole row object goes along with the ID, so the detail screen receives the list data
        // too.
        intent.putExtra("com.fentavik.content", info);
        mContext.startActivity(intent);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        GetPersonalExpertListResponse listResponse = (GetPersonalExpertListResponse) response;
        return listResponse == null ? null : listResponse.data;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetPersonalExpertListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().personalExpertListUrl;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("team", "" + expertType);
        // searchKey is inherited from the base adapter and put into the map unchanged.
        params.put("keyword", searchKey);
        // The page size is fixed at 10; the page number itself is not added here.
        params.put("pageSize", "10");
    }
}
