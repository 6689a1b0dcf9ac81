/*
 * Shows the signed-in user's collected achievement records in a RecyclerView whose rows each have
 * a delete button. The base adapter is set up through overrides: setSqlType returns the keys
 * "type" and "userId", setSelectionArgs returns "0" and the current user id in the same order, and
 * onGetResponseType makes rows parse as AchievementInfo. onCreateViewHolder inflates one row
 * layout. onBindViewHolder fills the row's text, makes a tap open the detail screen, and sends
 * delete taps to the hosting context.
 */
package com.fentavik.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.recycler.BaseViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * 科技成果
 */
public class AchievementListAdapter extends RefreshRecyclerWithDeleteBaseAdapter{

    /**
     * Kept so the detail activity can be started from a row click.
     */
    private Context context;
    private CollectDeleteCallbackInterface deleteListener;

    public AchievementListAdapter(Context context) {
        // The base constructor receives the context and the no_data_tip string.
        super(context,context.getString(R.string.no_data_tip));
        this.context = context;
        // The host context must implement CollectDeleteCallbackInterface, or this cast throws
        // ClassCastException while the adapter is being built.
        deleteListener= (CollectDeleteCallbackInterface)context;
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return AchievementInfo.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry skips binding completely, so a reused row keeps its earlier text and
        // listeners.
        final AchievementInfo achievementInfo = (AchievementInfo) mDataList.get(position);
        if (achievementInfo != null) {
            AchievementViewHolder achievementViewHolder = (AchievementViewHolder) holder;
            // The listener captures this row's record, so a tap opens the item shown, not one
            // looked up later.
            achievementViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAchievementDetail(achievementInfo);
                }
            });

            // Sends the bound adapter position to the host so it can tell which collected item to
            // remove.
            achievementViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener!=null){
                        deleteListener.deleteCallback(position);
                    }
                }
            });

            achievementViewHolder.cityView.setText(achievementInfo.city);
            achievementViewHolder.provinceView.setText(achievementInfo.province);

            achievementViewHolder.titleView.setText(achievementInfo.title);
            achievementViewHolder.maturityView.setText(achievementInfo.maturityDesc);
            achievementViewHolder.typeView.setText(achievementInfo.patentTypeDesc);
        }
    }

    @Override
    public String[] setSelectionArgs() {
        // Matches setSqlType by index: "0" goes with "type" and the signed-in user's id goes with
        // "userId".
        return new String[]{"0", UserSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.result_list_with_delete_item, parent, false);
        return new AchievementViewHolder(view);
    }

    private void openAchievementDetail(AchievementInfo achievementInfo) {
        // The detail screen gets the id as a string (id+""), type 0, the whole record under
        // "com.fentavik.content", and from=true. For putExtra to accept the record,
        // AchievementInfo must be Serializable or Parcelable.
        Intent intent = new Intent(context, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", achievementInfo.id+"");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", achievementInfo);
        intent.putExtra("from", true);
        context.startActivity(intent);
    }

    /**
     * contentView and deleteView are not declared here, so they come from BaseViewHolder; only the
     * five text fields are found in this layout.
     */
    public class AchievementViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView typeView;
        public TextView maturityView;
        public TextView provinceView;
        public TextView cityView;

        public AchievementViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_achievements_title);
            typeView = (TextView) view.findViewById(R.id.tv_achievements_type);
            maturityView = (TextView) view.findViewById(R.id.tv_achievements_maturity);
            provinceView = (TextView) view.findViewById(R.id.tv_province);
            cityView = (TextView) view.findViewById(R.id.tv_city);
        }
    }
}
