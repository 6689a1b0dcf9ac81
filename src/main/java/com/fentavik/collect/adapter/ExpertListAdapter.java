/*
 * Lists collected experts in a RecyclerView with deletable rows. Depending on expertType, passed
 * in at construction, it shows either individual experts or expert teams. expertType drives both
 * the query value from setSelectionArgs and the view type from getItemViewType. onCreateViewHolder
 * and onBindViewHolder switch on that view type to inflate and fill the personal or team layout.
 * Every row is parsed as PersonalExpertInfo, and team rows read teamname, teamdesc and teamphoto
 * from the same class. The delete listener is not taken from the context; it has to be supplied
 * through setDeleteCallback.
 */
package com.fentavik.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.PersonalExpertDetailActivity;
import com.fentavik.activity.TeamExpertActivity;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.holder.TeamExpertViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * 专家
 */
public class ExpertListAdapter extends RefreshRecyclerWithDeleteBaseAdapter{

    private Context context;
    /**
     * Null until setDeleteCallback is called, and until then delete taps do nothing because of the
     * null checks.
     */
    private CollectDeleteCallbackInterface deleteListener;
    /**
     * The default of 1 is always overwritten by the constructor.
     */
    private int expertType = 1;

    public ExpertListAdapter(Context context,int expertType) {
        // The base constructor receives the context and the no_data_tip string, as the other
        // collection adapters pass it.
        super(context,context.getString(R.string.no_data_tip));
        this.context = context;
        this.expertType = expertType;
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return PersonalExpertInfo.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PersonalExpertInfo info = (PersonalExpertInfo) mDataList.get(position);
        if (info != null) {
            // The view type depends only on expertType for 1 and 2, so every row in one adapter
            // uses the same layout.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0: {
                    // Personal layout: avatar, optional place, name and research field.
                    ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
                    ImageLoader.getInstance().displayImage(info.facephoto, expertViewHolder.avatarView);
                    // The place line is hidden when empty and shown again otherwise, so a reused
                    // row always gets its visibility reset.
                    if (!TextUtils.isEmpty(info.place)) {
                        expertViewHolder.placeView.setVisibility(View.VISIBLE);
                        expertViewHolder.placeView.setText(info.place);
                    } else {
                        expertViewHolder.placeView.setVisibility(View.GONE);
                    }
                    expertViewHolder.nameView.setText(info.truename);
                    expertViewHolder.researchView.setText(info.research);

                    // The label text is set from the research_field resource on every bind, not in
                    // the layout.
                    expertViewHolder.researchLabelView.setText(context.getResources().getString(R.string.research_field));
                    expertViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this row's record, so the detail screen gets
                            // the item that was displayed.
                            openExpertDetail(info);
                        }
                    });
                    expertViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the bound position to the host only once a callback has been
                            // registered.
                            if(deleteListener!=null){
                                deleteListener.deleteCallback(position);
                            }
                        }
                    });
                }
                break;
                case 1: {
                    // Team layout: team photo, name and description. Taps open the team screen
                    // instead of the personal detail.
                    TeamExpertViewHolder teamExpertViewHolder = (TeamExpertViewHolder) holder;
                    ImageLoader.getInstance().displayImage(info.teamphoto, teamExpertViewHolder.photoView);
                    // An empty name or description is cleared, so a recycled row does not keep
                    // the previous team's text.
                    if (!TextUtils.isEmpty(info.teamname)) {
                        teamExpertViewHolder.nameView.setText(info.teamname);
                    } else {
                        teamExpertViewHolder.nameView.setText("");
                    }
                    if (!TextUtils.isEmpty(info.teamdesc)) {
                        teamExpertViewHolder.descView.setText(info.teamdesc);
                    } else {
                        teamExpertViewHolder.descView.setText("");
                    }
                    teamExpertViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTeamDetail(info);
                        }
                    });

                    teamExpertViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(deleteListener!=null){
                                deleteListener.deleteCallback(position);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public String[] setSelectionArgs() {
        // expertType 2 gives type value "15". Every other expertType, including 1, gives "14". The
        // user id is always second.
        String[] result=null;
        if(expertType==2){
            result=new String[]{"15", UserSession.getUserId()};
        }else{
            result=new String[]{"14", UserSession.getUserId()};
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: expertType 1 gives view type 0 (personal), 2 gives 1 (team), and any other
        // value uses the base adapter's type.
        int viewType = 0;
        if (expertType == 1) {
            viewType = 0;
        } else if (expertType == 2) {
            viewType = 1;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;

        // Only view types 0 and 1 build a holder; any other type returns null.
        switch (viewType) {
            case 0: {
                // Inflated against the parent, so the root's layout_width and layout_height apply.
                itemView = mInflater.inflate(R.layout.experts_list_with_delete_item, parent, false);
                holder = new ExpertViewHolder(itemView);
                break;
            }
            case 1: {
                itemView = mInflater.inflate(R.layout.team_experts_list_with_delete_item, parent, false);
                holder = new TeamExpertViewHolder(itemView);
                break;
            }
        }
        return holder;
    }

    /**
     * Must be called to make delete buttons work, because the constructor does not take a listener
     * from the context.
     */
    public void setDeleteCallback(CollectDeleteCallbackInterface deleteListener){
        this.deleteListener=deleteListener;
    }

    /**
     * Sends the numeric ID as a string and the whole record under "com.fentavik.content" to the
     * personal expert detail screen.
     */
    private void openExpertDetail(PersonalExpertInfo info) {
        Intent intent = new Intent();
        intent.putExtra("id", info.ID + "");
        intent.putExtra("com.fentavik.content", info);
        intent.setClass(context, PersonalExpertDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same extras as openExpertDetail, but the target is the team screen.
     */
    private void openTeamDetail(PersonalExpertInfo info) {
        Intent intent = new Intent();
        intent.putExtra("id", info.ID + "");
        intent.putExtra("com.fentavik.content", info);
        intent.setClass(context, TeamExpertActivity.class);
        context.startActivity(intent);
    }
}
