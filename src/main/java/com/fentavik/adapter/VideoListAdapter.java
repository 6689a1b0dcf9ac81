/*
 * Lists videos by their description and marks one row as selected. setSelectedPosition moves the
 * mark and redraws; getView compares each row with it.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表: one row per video, the selected one in the theme colour.
 */
public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<VideoInfo> videos = new ArrayList<>();
    /**
     * Defaults to 0, so the first row shows as selected until a position is set. A value outside
     * the list marks no row.
     */
    private int selectedPosition;

    public VideoListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old selection is cleared as the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item_layout, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
        titleView.setText(videos.get(position).vodDesc);
        // Set on every bind, true or false, because a recycled view may still carry the selected
        // state of another row. A state-list in the layout can then give the selected title its
        // colour.
        titleView.setSelected(position == selectedPosition);
        return convertView;
    }
}
