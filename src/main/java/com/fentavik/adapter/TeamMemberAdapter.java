/*
 * Shows each member of an expert team in a plain list row: photo, name, title with education, and
 * description. The caller passes the list through setData, and the ListView then reads it by
 * position through getCount, getItem and getView.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.TeamMemberInfo;
import com.ky.syntask.image.ImageLoader;

import java.util.ArrayList;

/** The members of an expert team. */
public class TeamMemberAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty so the list shows no rows until setData is called.
     */
    private ArrayList<TeamMemberInfo> members = new ArrayList<>();

    public TeamMemberAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<TeamMemberInfo> members) {
        // Keeps the caller's list itself, so later changes to it show only after the next notify.
        // A null list would make getCount throw.
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // There are no stable ids; the position stands in for one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Otherwise every field below
            // is overwritten, so no text from an earlier member is left behind.
            convertView = inflater.inflate(R.layout.team_member_item, parent, false);
        }
        TeamMemberInfo member = members.get(position);
        // The photo loads through the shared ImageLoader, which is given the row's image view as
        // its target.
        ImageLoader.getInstance().displayImage(member.facephoto, (ImageView) convertView.findViewById(R.id.iv_member_photo));
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(member.truename);
        ((TextView) convertView.findViewById(R.id.tv_member_title)).setText(member.title + " " + member.education);
        ((TextView) convertView.findViewById(R.id.tv_member_desc)).setText(member.descript);
        return convertView;
    }
}
