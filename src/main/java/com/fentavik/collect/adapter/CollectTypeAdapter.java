/*
 * Adapter for an AdapterView that shows one cell per collection-type label, each with an icon, the
 * label and a count. Icons come from collect_type_icon_array at the same index as the label.
 * Counts come from a map keyed by label text. A tap reports the cell position to an
 * OnItemClickListener. setCounts and setLabels replace their data and call notifyDataSetChanged so
 * the cells redraw.
 */
package com.fentavik.collect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

import java.util.HashMap;

public class CollectTypeAdapter extends BaseAdapter{

    private OnItemClickListener itemClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * labels and iconNames are matched by index. The icon array needs at least as many entries as
     * there are labels, or getView throws ArrayIndexOutOfBoundsException for a non-empty label
     * past its end.
     */
    private String[] labels;
    private String[] iconNames;
    /**
     * Keyed by label text and null until setCounts is called. A missing map or a missing key shows
     * as "0".
     */
    HashMap<String, Integer> counts;

    public CollectTypeAdapter(Context context, String[] labels) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.iconNames = context.getResources().getStringArray(R.array.collect_type_icon_array);
    }

    /**
     * Finds a drawable by resource name at runtime. Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getIconResId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCounts(HashMap<String, Integer> counts) {
        this.counts = counts;
        notifyDataSetChanged();
    }

    public void setLabels(String[] labels){
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The cell count follows labels only; icons and counts are looked up for each label.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectTypeViewHolder holder = null;

        View view = null;
        // Standard holder reuse: a new cell is inflated once and its views are cached in the tag,
        // and a recycled cell reads them back.
        if (convertView == null) {
            holder = new CollectTypeViewHolder();
            view = inflater.inflate(R.layout.collect_type_item, parent, false);
            holder.container = (LinearLayout) view.findViewById(R.id.ll_collect_type);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_collect_type_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_collect_type_name);
            holder.countView = (TextView) view.findViewById(R.id.tv_collect_type_count);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CollectTypeViewHolder)convertView.getTag();
        }
        String label = (String)getItem(position);
        // An empty or null label skips all binding. A new cell then shows the layout defaults, and
        // a reused one keeps its earlier icon, text, count and click listener.
        if (!TextUtils.isEmpty(label)) {
            holder.iconView.setImageResource(getIconResId(iconNames[position]));
            holder.nameView.setText(label);
            // Text size goes down as the label gets longer: 1–2 characters use 14, 3–4 use 12, and
            // 5 or more use 10 (sp, the unit setTextSize(float) uses). For example, a 3-character
            // label gets 12.
            if (label.length() <= 2) {
                holder.nameView.setTextSize(14);
            } else if (label.length() > 4) {
                holder.nameView.setTextSize(10);
            } else {
                holder.nameView.setTextSize(12);
            }
            if (counts == null || counts.get(label) == null) {
                holder.countView.setText("0");
            } else {
                holder.countView.setText(String.valueOf(counts.get(label)));
            }
            // The final position is captured so the listener reports the index this cell was bound
            // to.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.click(position);
                    }
                }
            });
        }
        return view;
    }

    private class CollectTypeViewHolder {
        private LinearLayout container;
        private ImageView iconView;
        private TextView nameView;
        private TextView countView;
    }

    /**
     * Implemented by the host to receive the index of the tapped type cell.
     */
    public interface OnItemClickListener {
        void click(int position);
    }
}
