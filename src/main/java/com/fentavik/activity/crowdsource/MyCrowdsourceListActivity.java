/*
 * Manages the current user's own crowdsource requests with the same area and type filters as the
 * public list, plus creating and editing requests. Both the title bar's right button (new request)
 * and a row's edit callback go through checkOrganizationThenPublish. It fetches the user's
 * organization and blocks publishing only when the organization has a company name but no
 * managers. Otherwise it opens the publish screen with request code 1. On return, an edited
 * request is patched into the adapter in place, while a new one triggers a full list refresh.
 */
package com.fentavik.activity.crowdsource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter2.MyCrowdsourceListAdapter;
import com.fentavik.constant.CrowdsourceDict;
import com.fentavik.dialog.FilterPopupWindow;
import com.fentavik.protocol.data.GetOrganizationResponse;
import com.fentavik.protocol.data.mode.MyCrowdsourceListInfo;
import com.fentavik.protocol.data.mode.OrganizationInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理众包需求
 */
public class MyCrowdsourceListActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private TextView areaView = null;
    private TextView typeView = null;
    private View lineView = null;

    private MyRefreshRecyclerView recyclerView = null;
    private MyCrowdsourceListAdapter adapter = null;

    private FilterPopupWindow areaPopup = null;
    private FilterPopupWindow typePopup = null;

    /**
     * -1 means no filter has been chosen yet.
     */
    private int selectedAreaIndex = -1;
    private int selectedTypeIndex = -1;

    /**
     * Set only when the fetched organization has a non-empty company name and at least one
     * manager; in every other successful case it keeps its earlier value, null at first, and is
     * still passed on to the publish screen.
     */
    private OrganizationInfo organizationInfo = null;

    private void setCompoundDrawableRight(TextView textView, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * needId is true with a row id for an edit, and false with -1 for a new request. The request
     * sends an empty parameter map and shows no progress indicator.
     */
    private void checkOrganizationThenPublish(final boolean needId, final int id) {
        HashMap<String, String> parmas = new HashMap<>();
        final TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().organizationInfoUrl);
        request.setParams(parmas);
        request.setResponseClass(GetOrganizationResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException e, Bundle params) {
                if (result == 1) {
                    GetOrganizationResponse response = (GetOrganizationResponse) request.getResponse();
                    if (response != null) {
                        OrganizationInfo data = response.data;
                        // With no data or an empty company name the manager check is skipped and
                        // publishing still goes ahead.
                        if (data != null && !TextUtils.isEmpty(data.companyname)) {
                            ArrayList<OrganizationInfo.OrganizationManagerInfo> jsjjrData = response.data.jsjjrData;
                            // A null or empty manager list shows a toast and returns before
                            // openPublish, so the publish screen never opens in that case.
                            if (jsjjrData == null || jsjjrData.size() <= 0) {
                                ToastUtil.show(MyCrowdsourceListActivity.this, "不好意思，您目前还没有技术经理人！");
                                return;
                            }
                            organizationInfo = response.data;
                        }
                    }
                    // Reached for every result of 1 except the no-manager case, including a null
                    // response.
                    openPublish(needId, id);
                } else {
                    handleTaskError(result, e);
                }
            }
        });
        startThread(taskThread);
    }

    /**
     * The "id" and boolean extras are added only when editing, so the publish screen sees the flag
     * only for edits; the organization extra is always added, even when null.
     */
    private void openPublish(boolean needId, int id) {
        Intent intent = new Intent(this, PublishCrowdsourceActivity.class);
        if (needId) {
            intent.putExtra("id", id);
            intent.putExtra("com.fentavik.boolean", needId);
        }
        intent.putExtra("com.fentavik.object", organizationInfo);
        // Request code 1 is the case handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private void initViews() {
        areaView = (TextView) findViewById(R.id.tv_demand_area);
        areaView.setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.tv_demand_type);
        typeView.setOnClickListener(this);
        lineView = findViewById(R.id.line);
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyCrowdsourceListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        // A row's edit tap runs the same organization check as a new request, passing that row's
        // id.
        adapter.setListener(new MyCrowdsourceListAdapter.OnEditListener() {
            @Override
            public void onEditClick(int id) {
                checkOrganizationThenPublish(true, id);
            }
        });
        recyclerView.setRefresh(true);
    }

    private void showAreaPopup() {
        if (areaPopup == null) {
            areaPopup = new FilterPopupWindow(this, CrowdsourceDict.demandAreas);
            areaPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    areaView.setText(position == 0 ? "需求领域" : CrowdsourceDict.demandAreas[position]);
                    selectedAreaIndex = position;
                    areaPopup.dismiss();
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
        if (selectedAreaIndex != -1) {
            areaPopup.setSelectedIndex(selectedAreaIndex);
        }
        areaPopup.showAsDropDown(lineView);
        areaPopup.setFocusable(true);
    }


    private void showTypePopup() {
        if (typePopup == null) {
            typePopup = new FilterPopupWindow(this, CrowdsourceDict.demandTypes);
            typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Mirrors the area handler, using demandTypes and the adapter's type filter.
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
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // For a new request the id -1 is never used, because openPublish ignores it when needId is
        // false.
        checkOrganizationThenPublish(false, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a returned Intent is handled; the boolean extra from the publish
        // screen decides between an in-place update and a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://发布页面返回
                    if (data != null) {
                        boolean needId = data.getBooleanExtra("com.fentavik.boolean", false);
                        if (needId) {
                            // For an edit, the updated item is handed to the adapter and the list
                            // is redrawn without going back to the server.
                            MyCrowdsourceListInfo selectedInfo = (MyCrowdsourceListInfo) data.getSerializableExtra("com.fentavik.object");
                            if (adapter != null && selectedInfo != null) {
                                adapter.setSelectedInfo(selectedInfo);
                                // The notify goes to the inner recycler's adapter, because that is
                                // what redraws the rows after setSelectedInfo.
                                recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                        } else {//新增
                            // A new request needs a full refresh so it appears in the list.
                            if (recyclerView != null) {
                                recyclerView.refresh();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_demand_area:
                // The header is highlighted here and turned back only by the popup's dismiss
                // listener.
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
        // The layout must be in place before initViews looks up its views.
        setContentLayout("我的众包需求", R.layout.my_crowdsource_list_activity_layout, getResources().getDrawable(R.drawable.ic_crowdsource_edit),false,0);
        initViews();
    }
}
