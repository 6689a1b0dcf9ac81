/*
 * Runs a keyword search across six result pages held in a pager, with a row of five category items
 * above them. The personal and team expert pages share one category, and two tabs choose between
 * them. Pressing Enter in the search box hands the keyword to every page but reloads only the
 * visible one. searchKeywords records, per page, the keyword it last loaded, so choosing a
 * category later reloads the mapped page only if that keyword differs from the current one. A
 * broadcast receiver toggles a dot on each category item, and the starting page and expert tab
 * come from the launching intent's extras.
 */
package com.fentavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyi.middleplugin.utils.ToastUtil;
import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.fragment.ResPersonalExpertFragment;
import com.fentavik.fragment.SearchTypeFragment;
import com.fentavik.utils.DimenUtil;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 搜索
 */
public class SearchActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    /**
     * Last keyword actually searched. It stays "" until the first non-empty Enter, and empty input
     * never overwrites it.
     */
    private String keyword = "";
    private ImageView cancelView;
    private boolean inputEmpty = false;

    public EditText searchInput;


    /**
     * Shown before the first search; it is hidden, and searchTypeLayout shown, once a keyword is
     * submitted.
     */
    private LinearLayout searchPreImgLayout;
    /**
     * Holds the five category items built in initTypeItems. Child index equals category index,
     * which countReceiver and updateTypeHighlight rely on.
     */
    private LinearLayout searchTypeLayout;

    /**
     * Six pages in the order tech, college, personal expert, team expert, demand, service. From
     * the team expert page on, the page index is one more than the category index.
     */
    private NoScrollViewPager viewPager;// 分页

    private SearchTypeFragment techFragment;// 技术
    private SearchTypeFragment collegeFragment;// 大学资源
    private ResPersonalExpertFragment personalExpertFragment;//人才个人专家
    private ResPersonalExpertFragment teamExpertFragment;//人才团队专家
    private SearchTypeFragment demandFragment;// 需求
    private SearchTypeFragment serviceFragment;// 服务机构


    /**
     * Keys into searchKeywords, one per page, so the two expert pages keep separate last keywords.
     */
    private static String tecKey = "tec";
    private static String collegeKey = "college";
    private static String personalExpertKey = "personal_expert";
    private static String teamExpertKey = "team_expert";
    private static String demandKey = "demand";
    private static String serviceKey = "service";

    // 每个页面最近一次搜索的关键字
    private HashMap<String, String> searchKeywords = new HashMap<String, String>();

    /**
     * Category labels from resources. initTypeItems makes one item per entry and indexes typeIcons
     * with the same index, so this array must not be longer than typeIcons.
     */
    private String[] typeNames;

    /**
     * One icon per category, five entries; this length is also the divisor for each item's width.
     */
    private int[] typeIcons = new int[]{R.drawable.ic_collect_result, R.drawable.ic_collect_college, R.drawable.ic_collect_expert,
            R.drawable.ic_collect_demand, R.drawable.ic_collect_service};

    private TextView personalTab;
    private TextView teamTab;
    /**
     * Index 0 holds the personal tab and index 1 the team tab, matching the values of expertType.
     */
    private TextView[] typeTabs = new TextView[2];
    private int expertType = 0;        // 专家类型0个人1团队
    /**
     * Starting page index, 0 to 5, taken from the intent; initViews maps it to a category to
     * highlight.
     */
    private int pageIndex = 0;        // 设置页 index

    // 搜索页发来的结果有无，显示或隐藏对应类别的红点
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the sender's type string to a category item index: "tec" 0, "college" 1,
            // "expert" 2, "demand" 3, "provider" 4. The dot is shown only when the showRedPoint
            // extra is true; an absent extra hides it.
            int type = Arrays.asList("tec", "college", "expert", "demand", "provider").indexOf(intent.getStringExtra("type"));
            searchTypeLayout.getChildAt(type).findViewById(R.id.v_search_type_item_point)
                    .setVisibility(intent.getBooleanExtra("showRedPoint", false) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Restyles the expert tabs: the tab at selectedPosition gets the theme color at 14sp, and the
     * other gets the attached-word color at 12sp.
     */
    private void updateTabStyle(int selectedPosition) {
        for (int index = 0; index < typeTabs.length; index++) {
            if (index == selectedPosition) {
                typeTabs[index].setTextColor(getResources().getColor(R.color.theme_color));
                typeTabs[index].setTextSize(14f);
            } else {
                typeTabs[index].setTextColor(getResources().getColor(R.color.attached_word_color));
                typeTabs[index].setTextSize(12f);
            }
        }
    }

    /**
     * Gives the item at selectedPosition the rounded grey background and clears it on all others.
     * It takes a category index from 0 to 4, not a page index.
     */
    private void updateTypeHighlight(int selectedPosition) {// 类别 高亮显示
        int count = searchTypeLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            LinearLayout view = (LinearLayout) searchTypeLayout.getChildAt(index);
            if (index == selectedPosition) {
                view.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_5dp);
            } else {
                view.setBackgroundResource(0);
            }
        }
    }


    /**
     * Hides the soft keyboard from the focused view. It does nothing when the window's soft input
     * mode is already the hidden state, or when there is no focused view with a window token.
     */
    private void hideKeyboard() {
        //隐藏键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * Must run after setContentLayout and after onCreate reads pageIndex and expertType, since it
     * styles the tabs and picks the start page from them.
     */
    private void initViews() {

        personalTab = (TextView) findViewById(R.id.tv_personal);
        personalTab.setOnClickListener(this);
        teamTab = (TextView) findViewById(R.id.tv_team);
        teamTab.setOnClickListener(this);
        typeTabs[0] = personalTab;
        typeTabs[1] = teamTab;
        // Styles the tabs for the expert type passed in by the intent.
        updateTabStyle(expertType);

        typeNames = getResources().getStringArray(R.array.search_type_array);

        searchInput = (EditText) findViewById(R.id.etSearch);
        cancelView = (ImageView) findViewById(R.id.cancel);
        searchPreImgLayout = (LinearLayout) findViewById(R.id.ll_search_pre_img);
        searchPreImgLayout.setVisibility(View.VISIBLE);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            //当输入法按下回车键时起搜索作用
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Reacts only on key release, so one Enter press runs one search instead of one
                // for the press and one for the release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard();
                    String input = searchInput.getText().toString().trim();
                    // An empty box keeps the last search's keyword.
                    if (!TextUtils.isEmpty(input)) {
                        keyword = input;
                        searchPreImgLayout.setVisibility(View.GONE);
                        searchTypeLayout.setVisibility(View.VISIBLE);
                        // Every page gets the new keyword, but only the page in view reloads now.
                        // The others reload when shown, because their searchKeywords entry still
                        // holds an older keyword.
                        techFragment.setKeyword(keyword);
                        collegeFragment.setKeyword(keyword);
                        personalExpertFragment.searchByKey(keyword);
                        teamExpertFragment.searchByKey(keyword);
                        demandFragment.setKeyword(keyword);
                        serviceFragment.setKeyword(keyword);
                        // The pager's page index (0 to 5) is used directly here, so the two expert
                        // pages are separate cases. The expert tabs row shows only on pages 2 and
                        // 3.
                        int type = viewPager.getCurrentItem();
                        switch (type) {

                            case 0:
                                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                                searchKeywords.put(tecKey, keyword);
                                techFragment.resetAndReload();
                                break;

                            case 1:
                                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                                searchKeywords.put(collegeKey, keyword);
                                collegeFragment.resetAndReload();
                                break;

                            case 2:
                                findViewById(R.id.ll_expert_type).setVisibility(View.VISIBLE);
                                searchKeywords.put(personalExpertKey, keyword);
                                personalExpertFragment.resetAndReload();
                                break;

                            case 3:
                                findViewById(R.id.ll_expert_type).setVisibility(View.VISIBLE);
                                searchKeywords.put(teamExpertKey, keyword);
                                teamExpertFragment.resetAndReload();
                                break;

                            case 4:
                                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                                searchKeywords.put(demandKey, keyword);
                                demandFragment.resetAndReload();
                                break;

                            case 5:
                                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                                searchKeywords.put(serviceKey, keyword);
                                serviceFragment.resetAndReload();
                                break;
                        }
                    } else {
                        ToastUtil.show(SearchActivity.this, getString(R.string.please_input_search_content));
                    }
                    // The Enter release is consumed whether or not a search ran.
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputEmpty = TextUtils.isEmpty(searchInput.getText().toString());
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon closes the screen rather than clearing the input.
                SearchActivity.this.finish();
            }
        });

        // Looked up before initTypeItems, which adds the category items into it.
        searchTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type);
        // Categories stay hidden until the first search.
        searchTypeLayout.setVisibility(View.GONE);

        viewPager = (NoScrollViewPager) findViewById(R.id.vp_search_viewpager);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        techFragment = new SearchTypeFragment();
        techFragment.setSearchType("tec");
        collegeFragment = new SearchTypeFragment();
        collegeFragment.setSearchType("college");

        personalExpertFragment = new ResPersonalExpertFragment();
        // Each expert page gets an expert type and the fixed keyword "search" before any user
        // keyword is set.
        personalExpertFragment.setExpertType(1);
        personalExpertFragment.setKeyword("search");
        teamExpertFragment = new ResPersonalExpertFragment();
        teamExpertFragment.setExpertType(2);
        teamExpertFragment.setKeyword("search");

        demandFragment = new SearchTypeFragment();
        demandFragment.setSearchType("demand");

        serviceFragment = new SearchTypeFragment();
        // The service page uses search type "provider", the same string countReceiver maps to
        // category 4.
        serviceFragment.setSearchType("provider");

        fragments.add(techFragment);
        fragments.add(collegeFragment);
        fragments.add(personalExpertFragment);
        fragments.add(teamExpertFragment);
        fragments.add(demandFragment);
        // Insertion order fixes the page indices used by showPage and the Enter handler.
        fragments.add(serviceFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        // A limit of 5 keeps all six pages alive around any current page, so each fragment keeps
        // its state and the keyword set by the Enter handler.
        viewPager.setOffscreenPageLimit(5);
        // The items must exist before updateTypeHighlight below reads them.
        initTypeItems();
        viewPager.setCurrentItem(pageIndex);
        // 页码映射到类别：个人和团队专家共用一个类别
        switch (pageIndex) {
            case 0:
                updateTypeHighlight(0);
                break;

            case 1:
                updateTypeHighlight(1);
                break;

            case 2:
                updateTypeHighlight(2);
                break;

            // Team expert page 3 highlights the shared expert category 2, and later pages shift
            // down by one: for example, page 5 highlights category 4.
            case 3:
                updateTypeHighlight(2);
                break;

            case 4:
                updateTypeHighlight(3);
                break;

            case 5:
                updateTypeHighlight(4);
                break;
        }
    }


    /**
     * Builds one clickable item per category name and tags it with its index, so a click calls
     * selectType with the category index.
     */
    private void initTypeItems() {
        LayoutInflater inflater = LayoutInflater.from(SearchActivity.this);
        for (int index = 0; index < typeNames.length; index++) {
            View view = inflater.inflate(R.layout.search_type_item, null, false);
            LinearLayout typeItem = (LinearLayout) view.findViewById(R.id.ll_search_type_item);
            TextView typeName = (TextView) view.findViewById(R.id.tv_search_type_item_name);
            ImageView image = (ImageView) view.findViewById(R.id.iv_search_type_item_image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeItem.getLayoutParams();
            // Five equal widths across the screen minus 10dp. For example, on a 1080-pixel screen
            // where dp2px(10.0f) gives 30, each item is (1080 - 30) / 5 = 210 pixels wide.
            layoutParams.width = (DimenUtil.getScreenWidth(this) - DimenUtil.dp2px(10.0f)) / typeIcons.length;
            typeItem.setLayoutParams(layoutParams);
            typeName.setText(typeNames[index]);
            // Names longer than four characters drop to 10sp so they fit the fixed width.
            if (typeName.getText().toString().length() > 4) {
                typeName.setTextSize(10.0f);
            } else {
                typeName.setTextSize(12.0f);
            }
            image.setImageResource(typeIcons[index]);

            // Item 0 starts highlighted; initViews then re-highlights from pageIndex.
            if (index == 0) {
                view.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_5dp);
            } else {
                view.setBackgroundResource(0);
            }
            view.setTag(index);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectType((int) view.getTag());
                }
            });

            searchTypeLayout.addView(view);
        }
    }

    /**
     * Called with a category index from 0 to 4. It puts the last searched keyword back in the box,
     * dropping any unsubmitted text, then switches page.
     */
    public void selectType(int type) {
        updateTypeHighlight(type);
        searchInput.setText(keyword);
        showPage(type);
    }

    /**
     * Maps category to page: 0 and 1 stay the same, 2 goes to page 2 or 3 by expertType, 3 to page
     * 4 and 4 to page 5. Before any search, keyword is "" and the map entries are null, so the
     * first visit to a page still reloads it with the empty keyword. For example, after searching
     * "a" on tech, picking college loads "a" once, and picking college again does nothing.
     */
    public void showPage(int type) {
        switch (type) {
            case 0:
                viewPager.setCurrentItem(0);
                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                //关键字未变时不重新加载
                if (!keyword.equals(searchKeywords.get(tecKey))) {
                    searchKeywords.put(tecKey, keyword);
                    techFragment.resetAndReload();
                }
                break;

            case 1:
                viewPager.setCurrentItem(1);
                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                if (!keyword.equals(searchKeywords.get(collegeKey))) {
                    searchKeywords.put(collegeKey, keyword);
                    collegeFragment.resetAndReload();
                }
                break;

            case 2:
                findViewById(R.id.ll_expert_type).setVisibility(View.VISIBLE);
                // An expertType other than 0 or 1 from the intent shows the tabs row but leaves
                // the page unchanged.
                if (expertType == 0) {
                    viewPager.setCurrentItem(2);
                    if (!keyword.equals(searchKeywords.get(personalExpertKey))) {
                        searchKeywords.put(personalExpertKey, keyword);
                        personalExpertFragment.resetAndReload();
                    }
                } else if (expertType == 1) {
                    viewPager.setCurrentItem(3);
                    if (!keyword.equals(searchKeywords.get(teamExpertKey))) {
                        searchKeywords.put(teamExpertKey, keyword);
                        teamExpertFragment.resetAndReload();
                    }
                }
                break;

            case 3:
                viewPager.setCurrentItem(4);
                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                if (!keyword.equals(searchKeywords.get(demandKey))) {
                    searchKeywords.put(demandKey, keyword);
                    demandFragment.resetAndReload();
                }
                break;

            case 4:
                viewPager.setCurrentItem(5);
                findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
                if (!keyword.equals(searchKeywords.get(serviceKey))) {
                    searchKeywords.put(serviceKey, keyword);
                    serviceFragment.resetAndReload();
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_personal:
            case R.id.tv_team:
                // Both tabs share one path: personal maps to 0 and team to 1, then category 2
                // picks the matching page.
                expertType = view.getId() == R.id.tv_personal ? 0 : 1;
                updateTabStyle(expertType);
                showPage(2);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras keep pageIndex and expertType at 0, which means the tech page and the
        // personal tab; getInt also returns 0 for an absent key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString(BaseActivity.INTENT_KEY);
            pageIndex = bundle.getInt("pageIndex");
            expertType = bundle.getInt("expertType");
        }

        setContentLayout("", R.layout.search_activity_layout, false, 0);
        setSlideBackEnabled(false);

        initViews();
        // Registered after initViews because onReceive reads searchTypeLayout; it is paired with
        // the unregisterReceiver call in onDestroy.
        registerReceiver(countReceiver, new IntentFilter("action.refresh.search.count"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(countReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
