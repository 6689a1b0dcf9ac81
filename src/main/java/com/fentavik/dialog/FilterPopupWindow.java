/*
 * Builds a popup that fills its parent and lists the given names. Each row's colour comes from
 * comparing its position with selectedIndex at draw time, and setSelectedIndex redraws the rows
 * itself. Row clicks go only to the listener the caller sets, while the touch view in the layout
 * only dismisses.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.keyi.middleplugin.widget.BasePopupWindow;

/**
 * Drop-down list of filter names under a filter bar; the selected row shows in the theme colour.
 * A touch below the list closes it.
 */
public class FilterPopupWindow extends BasePopupWindow {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called. An index
     * outside the list matches no position, so no row is highlighted.
     */
    private int selectedIndex;

    public FilterPopupWindow(Context context, String[] names) {
        View contentView = View.inflate(context, R.layout.filter_popup_window, null);
        listView = contentView.findViewById(R.id.lv_filter);
        adapter = new ArrayAdapter<String>(context, R.layout.single_textview, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // super.getView reuses convertView, so the colour must be set on every call and in
                // both branches. Otherwise a recycled row would keep the colour of the row it
                // showed before.
                view.setTextColor(getContext().getResources().getColor(position == selectedIndex ? R.color.theme_color : R.color.black_light));
                return view;
            }
        };
        listView.setAdapter(adapter);
        contentView.findViewById(R.id.v_filter_touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        // Filling width and height leaves room in the layout for the touch view under the list,
        // which is what closes the popup.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds the visible rows, so getView applies the colours again with the new index.
        adapter.notifyDataSetChanged();
    }

    /** The listener gets the click only; callers dismiss the popup themselves. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
