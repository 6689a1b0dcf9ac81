/*
 * Shows a collections screen with a five-cell grid of per-kind counts of the user's stored collect
 * records, and below it a list of items fetched from the server one kind at a time. The counts
 * come from a background query of local records, which is handed to the main thread through the
 * handler; the handler buckets record types into grid positions and passes the map to the adapter.
 * Each load moves requestType on through six kinds and sends one request. The callback routes the
 * response, by the kind captured when the request started, to a show method that replaces the
 * content rows. An empty result moves on to the next kind, and after six empty kinds in a row the
 * empty view is shown instead.
 */
package com.fentavik.activity.collect;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;
import com.ky.syntask.utils.NetworkUtil;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.collect.adapter.CollectTypeAdapter;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.PersonalExpertDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.TeamExpertActivity;
import com.fentavik.protocol.data.ChangeAchievementResponse;
import com.fentavik.protocol.data.ChangeCollegeResponse;
import com.fentavik.protocol.data.ChangeDemandResponse;
import com.fentavik.protocol.data.ChangeProviderResponse;
import com.fentavik.protocol.data.GetPersonalExpertListResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.protocol.data.mode.CollegeInfo;
import com.fentavik.protocol.data.mode.DemandInfo;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.fentavik.protocol.data.mode.ProviderInfo;
import com.fentavik.utils.AppLog;
import com.fentavik.utils.ClickUtils;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectActivity extends SideTransitionBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Retry button inside the empty view; it is disabled when tapped and enabled again when any
     * load finishes, so repeated taps cannot stack requests.
     */
    private ImageButton retryButton;
    private TextView emptyTextView;
    /**
     * Inflated once and kept as a child of contentLayout; showing rows removes it, and
     * showEmptyMessage puts it back.
     */
    private View emptyView;
    private GridView collectTypeGrid;
    /**
     * Grid labels, also used as the keys of typeCounts; the handler indexes positions 0 to 4, so
     * the array needs at least five entries.
     */
    private String[] typeNames;
    private CollectTypeAdapter typeAdapter;
    private TextView changeButton;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    /**
     * Kind of the current remote load, 1 to 6 once a load has started; 0 only before the first
     * advance.
     */
    private int requestType = 0;
    /** How many kinds in a row had nothing to recommend. */
    private int emptyKinds;
    /**
     * Maps a grid label to how many local records fall under it; it is rebuilt from scratch on
     * every handler message, so kinds with no records have no key.
     */
    private HashMap<String, Integer> typeCounts = new HashMap<>();
    /**
     * Built with only a callback, so it is bound to the thread that constructs the activity (the
     * main thread); the background query posts here so that the adapter is only touched on that
     * thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Counts records per grid cell. For example, records of types 0, 0 and 15 give
                // typeNames[0] a count of 2 and typeNames[2] a count of 1. Types 14 and 15 share
                // the same cell.
                case 0:
                    List<CollectRecord> arrays = (List<CollectRecord>) msg.obj;
                    typeCounts = new HashMap<>();
                    for (CollectRecord item : arrays) {
                        int position = -1;
                        switch (item.type) {
                            case 0:// 成果
                                position = 0;
                                break;
                            case 2:// 高校科研
                                position = 1;
                                break;
                            case 14:
                            case 15: // 专家
                                position = 2;
                                break;
                            case 3: // 需求
                                position = 3;
                                break;
                            case 7: // 技术服务
                                position = 4;
                                break;
                            default:
                                break;
                        }
                        // Kinds without a grid cell (policies, lives) are not counted.
                        if (position == -1) {
                            continue;
                        }
                        // First record of a cell starts at 1; later ones add 1 to the stored
                        // count.
                        if (typeCounts != null && typeCounts.get(typeNames[position]) != null) {
                            int childCount = typeCounts.get(typeNames[position]) + 1;
                            typeCounts.put(typeNames[position], childCount);
                        } else {

                            typeCounts.put(typeNames[position], 1);
                        }
                        AppLog.log("handleMessage", "" + "channelId==" + item.channelId
                                + "type===" + item.type + " count===" + typeCounts.get(typeNames[position]) + "name:" + typeNames[position]);
                    }
                    break;
                // No records for this user, so every cell loses its count.
                case 1:
                    typeCounts = new HashMap<>();
                    break;
                // Unknown messages return early and leave the grid untouched.
                default:
                    return false;
            }
            refreshTypeCounts();
            return false;
        }

    });

    private void initViews() {
        // The labels must be read before the adapter is built from them.
        typeNames = getResources().getStringArray(R.array.collect_type_name_array);
        collectTypeGrid = (GridView) findViewById(R.id.gv_collect_type);
        // Five columns, one for each grid position used by the handler and by onTypeClick.
        collectTypeGrid.setNumColumns(5);
        typeAdapter = new CollectTypeAdapter(this, typeNames);
        collectTypeGrid.setAdapter(typeAdapter);
        typeAdapter.setItemClickListener(new CollectTypeAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                onTypeClick(position);
            }
        });
        changeButton = (TextView) findViewById(R.id.tv_collect_head_change);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Each tap moves on to the next kind of items, wrapping from the sixth back to the
                // first.
                loadData();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.wrl_collect_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The pull distance and the spinner offsets (start 100, end 200, with scaling) are in
        // pixels.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setProgressViewOffset(true, 100, 200);
        contentLayout = (LinearLayout) findViewById(R.id.ll_collect_guess_list);
        // Must run after contentLayout is found, because the empty view is added into it.
        initEmptyView();
    }

    private void refreshTypeCounts() {
        typeAdapter.setCounts(typeCounts);
    }

    /**
     * taskId here is the kind (1 to 6) captured when the request started, not the callback's task
     * id. A response of an unexpected class is dropped, and nothing is shown or loaded next.
     */
    private void dispatchResponse(int taskId, BaseResponse response) {
        switch (taskId) {
            case 1:
                if (response instanceof ChangeAchievementResponse) {
                    showAchievements((ChangeAchievementResponse) response);
                }
                break;
            case 2:
                if (response instanceof ChangeCollegeResponse) {
                    showColleges((ChangeCollegeResponse) response);
                }
                break;
            case 3:
                if (response instanceof GetPersonalExpertListResponse) {
                    showExperts((GetPersonalExpertListResponse) response);
                }
                break;
            case 4:
                if (response instanceof GetPersonalExpertListResponse) {
                    showTeams((GetPersonalExpertListResponse) response);
                }
                break;
            case 5:
                if (response instanceof ChangeDemandResponse) {
                    showDemands((ChangeDemandResponse) response);
                }
                break;
            case 6:
                if (response instanceof ChangeProviderResponse) {
                    showProviders((ChangeProviderResponse) response);
                }
                break;
        }
    }

    /**
     * Replaces the list with one achievement row per item; a null or empty result moves on to the
     * next kind instead of clearing the list.
     */
    private void showAchievements(ChangeAchievementResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextKind();
            return;
        }
        final ArrayList<AchievementInfo> infos = response.data;
        int count = infos.size();
        if (count > 0) {
            // Also removes the empty view if it is showing.
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final AchievementInfo info = infos.get(i);
            // Inflated with no parent, so each row keeps only the layout params given when it is
            // added to contentLayout.
            View childView = inflater.inflate(R.layout.res_achievement_item_layout, null, false);
            LinearLayout childLayout = (LinearLayout) childView.findViewById(R.id.touch_helper_item);

            TextView titleText = (TextView) childView.findViewById(R.id.tv_achievements_title);
            TextView typeText = (TextView) childView.findViewById(R.id.tv_achievements_type);
            TextView maturityText = (TextView) childView.findViewById(R.id.tv_achievements_maturity);
            TextView provinceText = (TextView) childView.findViewById(R.id.tv_province);
            TextView cityText = (TextView) childView.findViewById(R.id.tv_city);
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAchievementDetail(info);
                }
            });
            cityText.setText(info.city);
            provinceText.setText(info.province);
            titleText.setText(info.title);
            maturityText.setText(info.maturityDesc);
            typeText.setText(info.patentTypeDesc);
            contentLayout.addView(childView);
        }
    }

    /**
     * Replaces the list with college rows showing photo, name, field, place and three totals; an
     * empty result moves on to the next kind.
     */
    private void showColleges(ChangeCollegeResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextKind();
            return;
        }
        final ArrayList<CollegeInfo> infos = response.data;
        int count = infos.size();
        if (count > 0) {
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final CollegeInfo info = infos.get(i);
            View childView = inflater.inflate(R.layout.res_college_item_layout, null, false);
            View childLayout = childView.findViewById(R.id.touch_helper_item);
            CircleImageView photo = (CircleImageView) childView.findViewById(R.id.iv_college_icon);
            TextView name = (TextView) childView.findViewById(R.id.tv_college_name);
            TextView subject = (TextView) childView.findViewById(R.id.tv_research_field);
            TextView provinceText = (TextView) childView.findViewById(R.id.tv_province);
            TextView cityText = (TextView) childView.findViewById(R.id.tv_city);
            TextView achievements = (TextView) childView.findViewById(R.id.tv_achievement_num);
            TextView experts = (TextView) childView.findViewById(R.id.tv_expert_num);
            TextView laboratorys = (TextView) childView.findViewById(R.id.tv_test_num);
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCollegeDetail(info);
                }
            });
            com.ky.syntask.image.ImageLoader.getInstance().displayImage(info.facePhoto, photo);
            name.setText(info.collegeName);
            subject.setText(info.subject);
            achievements.setText(info.tecNum);
            // Joined with an empty string so the value is set as text rather than passed to the
            // resource-id overload of setText.
            experts.setText(info.expertNum + "");
            laboratorys.setText(info.labNum + "");
            provinceText.setText(info.province);
            cityText.setText(info.city);
            contentLayout.addView(childView);
        }
    }

    /**
     * Replaces the list with demand rows; demandType 1 to 5 picks a leading icon for the title,
     * and any other value shows none.
     */
    private void showDemands(ChangeDemandResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextKind();
            return;
        }
        final ArrayList<DemandInfo> infos = response.data;
        int count = infos.size();
        if (count > 0) {
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final DemandInfo info = infos.get(i);
            View childView = inflater.inflate(R.layout.demands_list_item, null, false);
            View childLayout = childView.findViewById(R.id.touch_helper_item);
            TextView titleText = (TextView) childView.findViewById(R.id.tv_demands_list_title);
            TextView addressText = (TextView) childView.findViewById(R.id.tv_demands_list_adress);
            TextView priceText = (TextView) childView.findViewById(R.id.tv_demands_list_price);
            addressText.setText(info.province + " " + info.city);
            titleText.setText(info.title);
            priceText.setText(info.price);
            Drawable drawable = null;
            switch (info.demandType) {
                case 1:
                    drawable = getResources().getDrawable(R.drawable.ic_problem_require);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.ic_investment_require);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.ic_consultation_require);
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.drawable.ic_patent_require);
                    break;
                case 5:
                    drawable = getResources().getDrawable(R.drawable.ic_special_staff);
                    break;
                default:
                    break;
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                // minimum size is used as its bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titleText.setCompoundDrawables(drawable, null, null, null);
                titleText.setCompoundDrawablePadding(10);
            } else {
                // Clears any icon so a row whose type has no icon shows a plain title.
                titleText.setCompoundDrawables(null, null, null, null);
            }
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDemandDetail(info);
                }
            });
            contentLayout.addView(childView);
        }
    }

    /**
     * Replaces the list with service-provider rows; an empty result moves on to the next kind.
     */
    private void showProviders(ChangeProviderResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextKind();
            return;
        }
        final ArrayList<ProviderInfo> infos = response.data;
        int count = infos.size();
        if (count > 0) {
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final ProviderInfo info = infos.get(i);
            View childView = inflater.inflate(R.layout.technology_services_item_layout, null, false);
            View childLayout = childView.findViewById(R.id.ll_item);

            ImageView icon = (ImageView) childView.findViewById(R.id.iv_tec_service_img);
            TextView company = (TextView) childView.findViewById(R.id.tv_tec_company_name);
            TextView type = (TextView) childView.findViewById(R.id.tv_tec_service_type);
            // A null entry still adds a row, but leaves it without content or a click handler.
            if (info != null) {
                com.ky.syntask.image.ImageLoader.getInstance().displayImage(info.facePhoto, icon);
                company.setText(info.companyName);
                type.setText(info.serviceRecom);
                childLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProviderDetail(info);
                    }
                });
            }

            contentLayout.addView(childView);
        }
    }

    /**
     * Replaces the list with individual expert rows; the address line is hidden when the place is
     * empty.
     */
    private void showExperts(GetPersonalExpertListResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextKind();
            return;
        }
        final ArrayList<PersonalExpertInfo> infos = response.data;
        int count = infos.size();
        if (count > 0) {
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final PersonalExpertInfo info = infos.get(i);
            View childView = inflater.inflate(R.layout.experts_list_item, null, false);
            View childLayout = childView.findViewById(R.id.touch_helper_item);
            CircleImageView photo = (CircleImageView) childView.findViewById(R.id.cv_experts_list_photo);
            TextView name = (TextView) childView.findViewById(R.id.tv_experts_list_name);
            TextView research = (TextView) childView.findViewById(R.id.tv_experts_list_works);
            TextView researchField = (TextView) childView.findViewById(R.id.tv_work_field);
            TextView adressText = (TextView) childView.findViewById(R.id.tv_experts_list_adress);
            com.ky.syntask.image.ImageLoader.getInstance().displayImage(info.facephoto, photo);
            name.setText(info.truename);
            researchField.setText(getResources().getString(R.string.research_field));
            research.setText(info.research);
            if (!TextUtils.isEmpty(info.place)) {
                adressText.setVisibility(View.VISIBLE);
                adressText.setText(info.place);
            } else {
                adressText.setVisibility(View.GONE);
            }
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetail(info);
                }
            });
            contentLayout.addView(childView);
        }
    }

    /**
     * Achievements and demands share one detail screen, told apart by the type extra: 0 here and 1
     * for demands. The id is sent as a string.
     */
    private void openAchievementDetail(AchievementInfo info) {
        Intent intent = new Intent(this, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", "" + info.id);
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", info);
        startActivity(intent);
    }

    /**
     * Sends both collegeUserId as "id" and ID as "ID", along with the whole info object.
     */
    private void openCollegeDetail(CollegeInfo info) {
        Intent intent = new Intent(this, CollegeDetailActivity.class);
        intent.putExtra("id", info.collegeUserId);
        intent.putExtra("com.fentavik.content", info);
        intent.putExtra("ID", info.ID);
        startActivity(intent);
    }

    private void openDemandDetail(DemandInfo info) {
        if (info == null) {
            return;
        }
        Intent intent = new Intent(this, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", "" + info.id);
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", info);
        startActivity(intent);
    }

    private void openExpertDetail(PersonalExpertInfo info) {
        Intent intent = new Intent();
        intent.putExtra("id", "" + info.ID);
        intent.putExtra("com.fentavik.content", info);
        intent.setClass(this, PersonalExpertDetailActivity.class);
        startActivity(intent);
    }

    /**
     * The target class is looked up by name at run time. Any failure, including a missing class or
     * a null info, is caught and only printed, so the tap then does nothing.
     */
    private void openProviderDetail(ProviderInfo info) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, Class.forName("com.fentavik.activity.TecServiceCompanyActivity"));
            intent.putExtra("com.fentavik.int", info.id);
            intent.putExtra("serviceRecom", info.serviceRecom);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openActivityOf(Class<? extends BaseActivity> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    /**
     * Replaces the list with team rows; an empty name or description leaves the layout's own text
     * in place.
     */
    private void showTeams(GetPersonalExpertListResponse response) {
        if (response == null || response.data == null || response.data.size() == 0) {
            loadNextKind();
            return;
        }
        final ArrayList<PersonalExpertInfo> infos = response.data;
        int count = infos.size();
        if (count > 0) {
            contentLayout.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < count; i++) {
            final PersonalExpertInfo info = infos.get(i);
            View childView = inflater.inflate(R.layout.team_experts_list_item, null, false);
            View childLayout = childView.findViewById(R.id.touch_helper_item);

            ImageView iv_img = (ImageView) childView.findViewById(R.id.iv_img);
            TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
            TextView tv_introduction = (TextView) childView.findViewById(R.id.tv_introduction);

            com.ky.syntask.image.ImageLoader.getInstance().displayImage(info.teamphoto, iv_img);
            if (!TextUtils.isEmpty(info.teamname)) {
                tv_name.setText(info.teamname);
            }
            if (!TextUtils.isEmpty(info.teamdesc)) {
                tv_introduction.setText(info.teamdesc);
            }
            childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTeamDetail(info);
                }
            });
            contentLayout.addView(childView);
        }
    }

    private void openTeamDetail(PersonalExpertInfo info) {
        Intent intent = new Intent();
        intent.putExtra("id", "" + info.ID);
        intent.putExtra("com.fentavik.content", info);
        intent.setClass(this, TeamExpertActivity.class);
        startActivity(intent);
    }

    /**
     * Opens an activity found by class name; if the class cannot be found, the stack trace is
     * printed and nothing opens.
     */
    private void openActivityByName(String className) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, Class.forName(className));
            startActivity(intent);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    // Cycles through the six recommendation types (1..6)
    private void advanceRequestType() {
        // Wraps at 6 so the sequence is 1, 2, 3, 4, 5, 6, 1, and so on; from the initial 0, the
        // first load is kind 1.
        if (requestType >= 6) {
            requestType = 0;
        }
        requestType++;
    }

    /**
     * Loads the kind after one that had nothing to recommend. After six such kinds in a row there
     * is nothing to show, and the empty view says so.
     */
    private void loadNextKind() {
        int empty = emptyKinds + 1;
        if (empty < 6) {
            loadData();
            // Set after loadData, because loadData zeroes the counter. The request is
            // asynchronous, so the count is in place before its callback runs. Trace: kinds 1 to 5
            // come back empty, leaving the counter at 5, and a sixth empty kind makes empty 6,
            // which shows the no-data message.
            emptyKinds = empty;
        } else {
            showEmptyMessage(getString(R.string.no_data_tip));
        }
    }

    /**
     * Every call, whether from the first create, the change button, a pull refresh or retry,
     * starts a fresh run, so the empty-kind counter is reset.
     */
    private void loadData() {
        advanceRequestType();
        emptyKinds = 0;
        HashMap<String, String> params = new HashMap<String, String>();
        final TaskRequest request = new TaskRequest();
        switch (requestType) {
            case 1:
                request.setUrl(ApiConfig.getInstance().changeAchievementUrl);
                request.setResponseClass(ChangeAchievementResponse.class);
                break;
            case 2:
                request.setUrl(ApiConfig.getInstance().changeCollegeUrl);
                request.setResponseClass(ChangeCollegeResponse.class);
                break;
            case 3:
                // Kinds 3 and 4 use the same list URL and differ only by this "team" parameter:
                // "1" is routed to the expert rows and "2" to the team rows.
                params.put("team", "1");
                request.setUrl(ApiConfig.getInstance().personalExpertListUrl);
                request.setResponseClass(GetPersonalExpertListResponse.class);
                break;
            case 4:
                params.put("team", "2");
                request.setUrl(ApiConfig.getInstance().personalExpertListUrl);
                request.setResponseClass(GetPersonalExpertListResponse.class);
                break;
            case 5:
                request.setUrl(ApiConfig.getInstance().changeDemandUrl);
                request.setResponseClass(ChangeDemandResponse.class);
                break;
            case 6:
                request.setUrl(ApiConfig.getInstance().changeProviderUrl);
                request.setResponseClass(ChangeProviderResponse.class);
                break;
        }
        request.setParams(params);
        // Captured so the callback routes by the kind this request was made for.
        final int type = requestType;
        TaskUtil.TaskThread thread = TaskUtil.createTaskThread(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int taskId, KyException e, Bundle data) {
                // Loading and the pull spinner are cleared on every completion, whether it
                // succeeded or failed.
                MyCollectActivity.this.hideLoading();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // A taskId of 1 is treated as success here; any other value goes to
                // handleTaskError and the empty view shows the exception's message.
                if (taskId == 1) {
                    // The response is routed by the type chosen when this request started, even
                    // if a later load has moved requestType on.
                    dispatchResponse(type, request.getResponse());
                } else {
                    MyCollectActivity.this.handleTaskError(taskId, e);
                    showEmptyMessage(e.getMessage());
                }
                retryButton.setClickable(true);

            }
        });
        // The thread is registered with the activity before it is started.
        addTask(thread);
        startThread(thread);
    }

    /**
     * Counts are read again on each resume, so the grid reflects records changed while other
     * screens were open.
     */
    private void loadLocalCollects() {
        Thread loadLocalCollectRecord = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads only records whose userId matches the current session user.
                List<CollectRecord> arrays = new CollectDao(MyCollectActivity.this).query(null,
                        "userId=?", new String[]{UserSession.getUserId()}, null, null, null, null);
                // A null or empty result sends message 1, which clears all counts rather than
                // keeping stale ones.
                if (arrays != null && arrays.size() > 0) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = arrays;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                }
            }
        });
        loadLocalCollectRecord.start();
    }


    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout noDataLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        retryButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);

        // Pushes the no-data block down by a sixth of the screen, for example 320 px on a 1920 px
        // tall screen.
        int topMargin = com.fentavik.utils.DimenUtil.getScreenHeight(this) / 6;

        // The cast requires rl_no_data's parent in the empty layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noDataLayout.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        noDataLayout.setLayoutParams(layoutParams);


        emptyTextView = (TextView) emptyView.findViewById(R.id.no_data);
        // Hidden until showEmptyMessage makes it visible.
        emptyView.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setClickable(false);
                loadData();
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(emptyView, lp);
    }

    /**
     * Positions match the handler's buckets: 0 results, 1 colleges, 2 experts and teams, 3
     * demands, 4 providers. Position 4 is opened by class name, and any other position does
     * nothing.
     */
    public void onTypeClick(int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Class<? extends BaseActivity> targetActivity = null;
        switch (position) {
            case 0:
                targetActivity = CollectResultsListActivity.class;
                break;
            case 1:
                targetActivity = CollectCollegesListActivity.class;
                break;
            case 2:
                targetActivity = CollectExpertTeamListActivity.class;
                break;
            case 3:
                targetActivity = CollectDemandsListActivity.class;
                break;
            case 4:
                openActivityByName("com.fentavik.activity.collect.CollectProviderListActivity");
                break;
        }
        if (targetActivity != null) {
            openActivityOf(targetActivity);
        }
    }

    public void showEmptyMessage(String msg) {
        // Shown rows took the empty view's place; it comes back in place of them.
        if (emptyView.getParent() == null) {
            contentLayout.removeAllViews();
            contentLayout.addView(emptyView);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(msg);
        // The icon tells a missing network apart from a server that returned nothing.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            retryButton.setImageResource(R.drawable.ic_no_service);
        } else {
            retryButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before initViews looks up its views.
        setContentLayout(getString(R.string.my_collection), R.layout.collect_fragment, false, 0);
        initViews();
        loadData();
    }

    /**
     * A pull refresh shows the next kind rather than reloading the current one.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLocalCollects();
    }
}
