/*
 * Lists the colleges the current user has collected: rows matching type 2 and the user's id, read
 * as CollegeInfo. A row tap opens the college's detail. The row's delete button hands the position
 * to the hosting context, which must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.holder.CollegeViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.utils.UserSession;

/**
 * 高校科研: the user's collected colleges (type 2); the context hears the deletes.
 */
public class CollegeListAdapter extends RefreshRecyclerWithDeleteBaseAdapter {
    private final CollectDeleteCallbackInterface deleteListener;

    public CollegeListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        // The constructor throws ClassCastException if the context does not implement the delete
        // interface.
        deleteListener = (CollectDeleteCallbackInterface) context;
    }

    @Override
    public String[] setSqlType() {
        // The column names pair by index with setSelectionArgs: type is matched to "2", and userId
        // to the current user.
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The user id is read from UserSession on each call, so it follows the signed-in user at
        // query time.
        return new String[]{"2", UserSession.getUserId()};
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return CollegeInfo.class;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollegeViewHolder(mInflater.inflate(R.layout.college_list_with_delete_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CollegeInfo info = (CollegeInfo) mDataList.get(position);
        CollegeViewHolder collegeHolder = (CollegeViewHolder) holder;
        ImageLoader.getInstance().displayImage(info.facePhoto, collegeHolder.photoView);
        collegeHolder.collegeNameView.setText(info.collegeName);
        collegeHolder.subjectView.setText(info.subject);
        collegeHolder.tecNumView.setText(info.tecNum);
        collegeHolder.expertNumView.setText(info.expertNum);
        collegeHolder.labNumView.setText(info.labNum);
        collegeHolder.provinceView.setText(info.province);
        collegeHolder.cityView.setText(info.city);
        collegeHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CollegeDetailActivity.class);
                // Three extras go to the detail screen: the college's user id under "id", the
                // whole CollegeInfo under "com.fentavik.content", and its ID under "ID".
                intent.putExtra("id", info.collegeUserId);
                intent.putExtra("com.fentavik.content", info);
                intent.putExtra("ID", info.ID);
                mContext.startActivity(intent);
            }
        });
        collegeHolder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound; the context decides what to
                // delete and how to refresh.
                deleteListener.deleteCallback(position);
            }
        });
    }
}
