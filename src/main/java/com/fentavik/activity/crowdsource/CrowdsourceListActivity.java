/*
 * Lists crowdsource requests under two filter drop-downs, demand area and demand type. The
 * adapter, bound in initViews, does the list loading. Picking a filter entry stores its index,
 * passes it to the adapter and refreshes the list so the reload uses the new filter. Each header
 * turns the theme colour with an up arrow when its drop-down opens, and turns gray with a down
 * arrow again when it is dismissed.
 */
package com.fentavik.activity.crowdsource;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter2.CrowdsourceListAdapter;
import com.fentavik.constant.CrowdsourceDict;
import com.fentavik.dialog.FilterPopupWindow;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 科研众包
 */
public class CrowdsourceListActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private TextView areaView = null;
    private TextView typeView = null;
    /**
     * The anchor view that both drop-downs hang below.
     */
    private View lineView = null;

    private MyRefreshRecyclerView recyclerView = null;
    private CrowdsourceListAdapter adapter = null;

    private FilterPopupWindow areaPopup = null;
    private FilterPopupWindow typePopup = null;

    /**
     * -1 means nothing has been picked yet, so no index is pushed to the popup before its first
     * showing.
     */
    private int selectedAreaIndex = -1;
    private int selectedTypeIndex = -1;

    /**
     * setCompoundDrawables does not measure the drawable itself, so bounds must be set first; here
     * they are its minimum size, so the arrow draws at its natural size.
     */
    private void setCompoundDrawableRight(TextView textView, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void initViews() {
        areaView = (TextView) findViewById(R.id.tv_demand_area);
        areaView.setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.tv_demand_type);
        typeView.setOnClickListener(this);
        lineView = findViewById(R.id.line);
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        // The layout manager is set before the adapter binds itself to the recycler view.
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CrowdsourceListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    /**
     * The popup and its listeners are built once and reused, so every later showing keeps the same
     * callbacks and the last selection.
     */
    private void showAreaPopup() {
        if (areaPopup == null) {
            areaPopup = new FilterPopupWindow(this, CrowdsourceDict.demandAreas);
            areaPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 restores the plain header label; any other position indexes
                    // demandAreas directly, so the popup's rows must line up with that array.
                    areaView.setText(position == 0 ? "需求领域" : CrowdsourceDict.demandAreas[position]);
                    selectedAreaIndex = position;
                    // Dismissing fires the dismiss listener below, which restores the gray header
                    // and down arrow.
                    areaPopup.dismiss();
                    // The adapter gets the raw index, including 0, before the refresh so the
                    // reload uses the new filter.
                    adapter.setLingyu(selectedAreaIndex);
                    recyclerView.refresh();
                }
            });
            areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    areaView.setTextColor(getResources().getColor(R.color.content_text_gray));
                    setCompoundDrawableRight(areaView, R.drawable.solid_triangle_down);
                }
            });
        }
        // Re-highlights the previous choice when the popup is reused.
        if (selectedAreaIndex != -1) {
            areaPopup.setSelectedIndex(selectedAreaIndex);
        }
        areaPopup.showAsDropDown(lineView);
        areaPopup.setFocusable(true);
    }


    /**
     * Same flow as showAreaPopup, driving the adapter's type filter with demandTypes.
     */
    private void showTypePopup() {
        if (typePopup == null) {
            typePopup = new FilterPopupWindow(this, CrowdsourceDict.demandTypes);
            typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 shows the default header; other positions index demandTypes,
                    // which must match the popup rows.
                    typeView.setText(position == 0 ? "需求类型" : CrowdsourceDict.demandTypes[position]);
                    selectedTypeIndex = position;
                    typePopup.dismiss();
                    adapter.setXuqiuType(selectedTypeIndex);
                    recyclerView.refresh();
                }
            });
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeView.setTextColor(getResources().getColor(R.color.content_text_gray));
                    setCompoundDrawableRight(typeView, R.drawable.solid_triangle_down);
                }
            });
        }
        if (selectedTypeIndex != -1) {
            typePopup.setSelectedIndex(selectedTypeIndex);
        }
        typePopup.showAsDropDown(lineView);
        typePopup.setFocusable(true);
    }


    @Override
    public void onClick(View v) {
        // The header is highlighted before the popup opens; only the popup's dismiss listener
        // turns it back, so the two changes always come in pairs.
        switch (v.getId()) {
            case R.id.tv_demand_area:
                areaView.setTextColor(getResources().getColor(R.color.theme_color));
                setCompoundDrawableRight(areaView, R.drawable.solid_triangle_up);
                showAreaPopup();
                break;
            case R.id.tv_demand_type:
                typeView.setTextColor(getResources().getColor(R.color.theme_color));
                setCompoundDrawableRight(typeView, R.drawable.solid_triangle_up);
                showTypePopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so the lookups there find their views.
        setContentLayout("科研众包需求", R.layout.crowdsource_list_activity_layout, false, 0);
        initViews();
    }
}
