/*
 * Shows a plain string array as single-text rows in an AdapterView, reusing each row through a
 * holder stored in the row's tag.
 */
package com.fentavik.ui.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;

public class StringArrayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;

    public StringArrayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the array reference as given and does not refresh any views itself.
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated and its label looked up once; later calls reuse both through the tag.
     * Empty or null strings clear the label, so a recycled row shows no stale text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder mHolder;
        View rowView = convertView;
        if (rowView == null) {
            mHolder = new SelectViewHolder();
            rowView = inflater.inflate(R.layout.single_textview, null, false);
            mHolder.label = (TextView) rowView.findViewById(R.id.tv_select_item);
            rowView.setTag(mHolder);
        } else {
            mHolder = (SelectViewHolder) rowView.getTag();
        }
        String item = (String) getItem(position);

        if (!TextUtils.isEmpty(item)) {
            mHolder.label.setText(item);
        } else {
            mHolder.label.setText("");
        }

        return rowView;
    }

    private class SelectViewHolder {
        public TextView label;
    }
}
