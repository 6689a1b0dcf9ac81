/*
 * Popup that lists strings in a ListView. The row at selectedIndex is drawn in the theme color and
 * the other rows in a lighter black. Its height is the screen height minus a dp offset given by
 * the caller, and tapping the ll_touch_view area dismisses it. Row clicks go to the listener set
 * through setOnItemClickListener; the popup itself neither changes the selection nor dismisses on
 * a row click.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.keyi.middleplugin.widget.BasePopupWindow;
import com.fentavik.R;
import com.fentavik.utils.DimenUtil;

import java.util.ArrayList;

public class SingleChoicePopup extends BasePopupWindow {
	
	Context context;
	private ListView listView;
    /**
     * The popup keeps its own list of the menu entries, so later changes to the caller's list do
     * not show in the popup.
     */
    private ArrayList<String> items = new ArrayList<>();
    private TextAdapter adapter;

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    View contentView;

	public SingleChoicePopup(Context context,int height,ArrayList<String> menus){
        items.clear();
        items.addAll(menus);
        if (items==null) return;
		this.context=context;
		contentView = View.inflate(this.context, R.layout.single_listview, null);

		listView = contentView.findViewById(R.id.comListView);
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));

        adapter = new TextAdapter();
        listView.setAdapter(adapter);
// 触摸该区域会隐藏弹出view
        contentView.findViewById(R.id.ll_touch_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
		super.setContentView(contentView);
		setWidth(DimenUtil.getScreenWidth(context));
		// height is in dp and is subtracted from the screen height. For example, a 1920px-tall
		// screen where dp2px(height) returns 150 gives a 1770px popup.
		setHeight(DimenUtil.getScreenHeight(context) - DimenUtil.dp2px(height));
		// Being focusable and outside-touchable with a background drawable lets touches outside
		// the popup dismiss it. The drawable is black at alpha 99 of 255, which dims the content
		// behind.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(android.graphics.Color
				.argb(99, 0, 0, 0)));

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        if (adapter!=null) {
            // Redraws the rows so the highlight moves to the new index.
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    private class TextAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items ==null? 0: items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // its TextView is stored in the tag to skip later lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.single_textview_s12_center,parent,false);
                holder.textView = convertView.findViewById(R.id.tv_single_textview_s12_center);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (selectedIndex == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.black_light));
            }
            String item = (String) getItem(position);
            holder.textView.setText(item);
	        return convertView;
        }
    }

    private class ViewHolder {

        TextView textView;
    }
}
