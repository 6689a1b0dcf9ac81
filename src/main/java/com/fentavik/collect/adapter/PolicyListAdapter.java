/*
 * Shows the signed-in user's collected policy items in a RecyclerView whose rows each have a
 * delete button. setSqlType returns the keys "type" and "userId", setSelectionArgs returns "5" and
 * the current user id in the same order, and rows parse as PolicyInfor. Each row shows the title
 * with a policy icon and the source agency. A tap opens InformationDetailActivity, and the delete
 * button sends the row position to the host context.
 */
package com.fentavik.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.recycler.BaseViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.PolicyInfor;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * 政策
 */
public class PolicyListAdapter extends RefreshRecyclerWithDeleteBaseAdapter{

    private Context context;
    private CollectDeleteCallbackInterface deleteListener;

    public PolicyListAdapter(Context context) {
        super(context,context.getString(R.string.no_data_tip));
        this.context = context;
        // The host context must implement CollectDeleteCallbackInterface, or this cast throws
        // ClassCastException while the adapter is built.
        deleteListener= (CollectDeleteCallbackInterface)context;
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return PolicyInfor.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder is cast before the null check, so a null entry still requires a
        // PolicyViewHolder but leaves its old contents in place.
        PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
        final PolicyInfor policyInfor = (PolicyInfor) mDataList.get(position);
        if (policyInfor != null) {
            policyViewHolder.titleView.setText(policyInfor.title);
            policyViewHolder.agencyView.setText(policyInfor.source);

            // The icon is loaded on every bind. setCompoundDrawables uses the drawable's own
            // bounds, so they are set to its minimum size first; without setBounds the icon would
            // not appear at that size.
            Drawable mark = context.getResources().getDrawable(R.drawable.ic_policy_icon);
            mark.setBounds(0, 0, mark.getMinimumWidth(), mark.getMinimumHeight());
            policyViewHolder.titleView.setCompoundDrawables(mark, null, null, null);
            // The gap between icon and title is 10 pixels, the unit this method takes.
            policyViewHolder.titleView.setCompoundDrawablePadding(10);

            policyViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPolicyDetail(policyInfor);
                }
            });
            policyViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteListener is set from the context in the constructor, so this check
                    // only fails if that context was null.
                    if(deleteListener!=null){
                        deleteListener.deleteCallback(position);
                    }
                }
            });
        }
    }

    @Override
    public String[] setSelectionArgs() {
        return new String[]{"5", UserSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.policys_list_with_delete_item, parent, false);
        return new PolicyViewHolder(view);
    }

    private void openPolicyDetail(PolicyInfor policyInfor) {
        Intent intent = new Intent();
        // Unlike the other adapters, id is passed as the field itself, not converted to a string,
        // and type is the string "policy".
        intent.putExtra("id", policyInfor.id);
        intent.putExtra("type", "policy");
        intent.putExtra("com.fentavik.content", policyInfor);
        intent.putExtra("from", true);
        intent.setClass(context, InformationDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * contentView and deleteView come from BaseViewHolder; only the title and agency views are
     * looked up here.
     */
    private class PolicyViewHolder extends BaseViewHolder {

        TextView titleView;
        TextView agencyView;

        public PolicyViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_policy_list_title);
            agencyView = (TextView) view.findViewById(R.id.tv_policy_list_agency_name);
        }
    }
}
