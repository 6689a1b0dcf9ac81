/*
 * BaseAdapter over a list of CityMatchInfo that shows each entry's channelName in an inflated
 * city_item_layout cell, using the list index as both item and ID.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.CityMatchInfo;

import java.util.ArrayList;

/**
 * 城市频道列表: the home page's city grid, one channel name per cell.
 */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list starts empty, so getCount returns 0 until setList is called.
     */
    private ArrayList<CityMatchInfo> list = new ArrayList<>();

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reference is stored as given, with no copy and no notifyDataSetChanged, so the view
     * changes only when the caller notifies it.
     */
    public void setList(ArrayList<CityMatchInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. Only its text is reset below, which is enough
        // because the text is the only state the cell carries.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(list.get(position).channelName);
        return convertView;
    }
}
