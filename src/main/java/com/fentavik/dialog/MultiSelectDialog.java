/*
 * Shows a dialog that lists a string array. Tapping a row reports its position and text to a
 * listener and then closes the dialog. The title and options setters only store values. onCreate
 * reads them once when it builds the views, so they must be set before the dialog is first shown.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ui.select.StringArrayAdapter;

public class MultiSelectDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private Context context;

    private String title = "";

    private String[] options;

    private TextView titleView;
    private ListView listView;

    private StringArrayAdapter adapter;

    private OnOptionSelectedListener listener;

    public MultiSelectDialog(Context context) {
        super(context);
        this.context = context;
        // Touching outside the dialog cancels it without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.multi_video_select_layout, null, false);
        setContentView(dialogView);

        titleView = dialogView.findViewById(R.id.tv_select_title);
        listView = dialogView.findViewById(R.id.lv_select_list);

        titleView.setText(title);

        // The options array goes to the adapter as given, and onItemClick reads the row text back
        // from this same adapter.
        adapter = new StringArrayAdapter(context);
        adapter.setItems(options);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    public interface OnOptionSelectedListener {
        void onSelected(int pos,String selected);
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's items, so the reported text matches the tapped row.
        String selected = (String) adapter.getItem(position);
        if (listener != null) {
            listener.onSelected(position,selected);
        }
        // The dialog is dismissed even when no listener is set, and only after the listener has
        // returned.
        dismiss();
    }
}
