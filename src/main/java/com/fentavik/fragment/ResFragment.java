/*
 * Runs a tabbed screen of five child list pages in a pager that cannot be swiped, with one filter
 * bar shared by all of them. A tab click moves the pager, marks the tab and shows that page's
 * filters through updateFilterVisibility, then rewrites the shared filter labels from the new
 * page's stored choice, because the same label views serve several pages. A filter label click
 * restyles the label and opens a FilterPopupWindow below lineView; each popup is built on first
 * use and then reused. Picking an item sets the label and hands the item position to a child page
 * as its filter value. Closing a popup by any route restores the label's look.
 */
package com.fentavik.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;
import com.fentavik.constant.IndustryTypes;
import com.fentavik.constant.MaturityTypes;
import com.fentavik.constant.PatentTypes;
import com.fentavik.constant.TecServiceTypes;
import com.fentavik.dialog.FilterPopupWindow;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Hosts five list pages in a pager that cannot be swiped, with a tab row and one shared filter
 * bar. Each dropdown in the bar acts on whichever page is current. The tab order is 0
 * achievements, 1 college, 2 expert, 3 demand and 4 service. This order must match the order in
 * initViews that adds fragments and fills tabViews, and every switch on the page index.
 */
public class ResFragment extends LazyBaseFragment implements View.OnClickListener {

    /**
     * Swiping is turned off in initViews, so the page changes only through setCurrentItem calls
     * from onClick, selectTab and initViews.
     */
    private NoScrollViewPager viewPager;

    /**
     * This is the parent of the industry-type container. updateFilterVisibility centres it on page
     * 0 and left-aligns it on every other page.
     */
    private LinearLayout filterLayout;
    /**
     * Every filter popup drops down below this view, whichever label opened it.
     */
    private View lineView;

    /**
     * These four labels are shared by every page. The industry label serves pages 0, 1 and 3, so
     * onClick has to rewrite its text whenever one of those tabs is chosen.
     */
    private TextView industryTypeText;
    private TextView patentTypeText;
    private TextView maturityText;
    private TextView techServiceTypeText;

    /**
     * The five children are created only in initViews and stay null before that. refreshChildren
     * and the filter get and apply methods check for null, but onClick and the maturity and
     * service popups do not.
     */
    private AchievementListFragment achievementFragment;

    private ResCollegeFragment collegeFragment;

    private ResExpertFragment expertFragment;

    private ResDemandFragment demandFragment;

    private ResTecServiceFragment techServiceFragment;

    /**
     * Each popup is built on its first open and then kept for reuse. onDestroy dismisses it and
     * drops the reference.
     */
    private FilterPopupWindow industryPopup = null;
    private FilterPopupWindow patentPopup = null;
    private FilterPopupWindow maturityPopup = null;
    private FilterPopupWindow techServicePopup = null;

    /**
     * Slot i holds the tab for pager position i. highlightTab dereferences every slot, so it must
     * not run before initViews has filled them.
     */
    private TextView tabViews[] = new TextView[5];
    /**
     * Only the page-change listener writes this field. The listener is attached after the first
     * setCurrentItem(0), so the value starts at the initializer's 0.
     */
    private int currentPage = 0;

    /**
     * Every case sets all four filter containers, so the result does not depend on the page shown
     * before. Page 0 shows industry, patent and maturity; pages 1 and 3 show industry only; page 4
     * shows service type only; page 2 shows none. Any other index leaves the bar as it was.
     */
    private void updateFilterVisibility(int curPage)
    {
        switch (curPage)
        {
            case 0:
                // Centring is used only here, where three filters share the bar.
                filterLayout.setGravity(Gravity.CENTER);
                rootView.findViewById(R.id.ll_patent_type).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_maturity).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_service_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
                break;

            case 1:
            case 3:
                filterLayout.setGravity(Gravity.LEFT);
                rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_service_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
                break;

            case 4:
                filterLayout.setGravity(Gravity.LEFT);
                rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_industry_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_service_type).setVisibility(View.VISIBLE);
                break;

            // The expert page has no filters in this bar, so all four containers are hidden and
            // the bar is left empty.
            case 2:
                filterLayout.setGravity(Gravity.LEFT);
                rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_service_type).setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_industry_type).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gives the chosen tab the round background and clears every other tab with resource 0. An
     * index outside 0..4, such as -1 or 5, clears all five tabs.
     */
    private void highlightTab(int selectedIndex)
    {
        for (int i = 0; i < this.tabViews.length; ++i)
        {
            if (i == selectedIndex)
            {
                this.tabViews[i].setBackgroundResource(R.drawable.select_round_bg);
            }
            else
            {
                this.tabViews[i].setBackgroundResource(0);
            }
        }
    }

    /**
     * Maps a name to its pager index, for example "demand" to 3. Because equals is called on the
     * literal, a null or unknown name keeps the index at -1, and the current page is left as it
     * was.
     */
    public void selectTabByName(String tabName) {
        int index = -1;
        if ("result".equals(tabName)) {
            index = 0;
        } else if ("college".equals(tabName)) {
            index = 1;
        } else if ("expert".equals(tabName)) {
            index = 2;
        } else if ("demand".equals(tabName)) {
            index = 3;
        } else if ("service".equals(tabName)) {
            index = 4;
        }

        if (index != -1) {
            selectTab(index);
        }
    }

    /**
     * Runs the same three steps as a tab click. Unlike onClick, it does not rewrite the filter
     * label texts from the new page's stored choice.
     */
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        highlightTab(index);
        updateFilterVisibility(index);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent and attachToRoot false, the inflated root is returned on its own, and
        // the fragment base class attaches it later.
        rootView = inflater.inflate(R.layout.res_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {
        // The order of steps matters: build the children and the adapter, wire the tabs, look up
        // the filter views, then show page 0. highlightTab and updateFilterVisibility need
        // tabViews and the filter views to be filled first.
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_res_no_scrollview);

        ArrayList<Fragment> fragments = new ArrayList<>();
        achievementFragment = new AchievementListFragment();
        collegeFragment = new ResCollegeFragment();
        expertFragment = new ResExpertFragment();
        demandFragment = new ResDemandFragment();
        techServiceFragment = new ResTecServiceFragment();

        fragments.add(achievementFragment);
        fragments.add(collegeFragment);
        fragments.add(expertFragment);
        fragments.add(demandFragment);
        fragments.add(techServiceFragment);

        // The child fragment manager ties the five pages to this fragment's lifecycle rather than
        // to the activity's.
        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With five pages, at most four are ever offscreen, so a limit of 5 keeps every page and
        // its filter state alive across tab switches.
        viewPager.setOffscreenPageLimit(5);

        viewPager.setNoScroll(true); //禁止滚动

        TextView achievements = (TextView)rootView.findViewById(R.id.tv_achievements);
        TextView college = (TextView)rootView.findViewById(R.id.tv_college);
        TextView expert = (TextView)rootView.findViewById(R.id.tv_expert);
        TextView requirement = (TextView)rootView.findViewById(R.id.tv_requirement);
        TextView service = (TextView)rootView.findViewById(R.id.tv_service);

        achievements.setOnClickListener(this);
        college.setOnClickListener(this);
        expert.setOnClickListener(this);
        requirement.setOnClickListener(this);
        service.setOnClickListener(this);

        // Slot i must hold the tab for the fragment added at position i above, because
        // highlightTab and onClick use the same index for both.
        tabViews[0] = achievements;
        tabViews[1] = college;
        tabViews[2] = expert;
        tabViews[3] = requirement;
        tabViews[4] = service;

        rootView.findViewById(R.id.ll_industry_type);

        industryTypeText = (TextView)rootView.findViewById(R.id.tv_industry_type);
        patentTypeText = (TextView)rootView.findViewById(R.id.tv_patent_type);
        maturityText = (TextView)rootView.findViewById(R.id.tv_maturity);
        techServiceTypeText = (TextView)rootView.findViewById(R.id.tv_tec_service_type);

        industryTypeText.setOnClickListener(this);
        patentTypeText.setOnClickListener(this);
        maturityText.setOnClickListener(this);
        techServiceTypeText.setOnClickListener(this);

        // The bar that holds the filters is the industry-type container's parent.
        filterLayout = (LinearLayout)rootView.findViewById(R.id.ll_industry_type).getParent();
        // This view is the anchor that showAsDropDown uses for all four popups.
        lineView = rootView.findViewById(R.id.line);

        // These calls set up the first screen directly. The listener below is not attached yet, so
        // this call does not go through it.
        viewPager.setCurrentItem(0);
        highlightTab(0);
        updateFilterVisibility(0);

        // The listener only records the position. Highlighting the tab and updating the filter bar
        // are left to the code that calls setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager calls this only when the selected page actually changes, so choosing
                // the page that is already current leaves currentPage unchanged.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * This fragment fetches nothing itself; each child page loads its own data.
     */
    @Override
    protected void onCanLoad() {

    }
    /**
     * Holds the last value read from the expert page. Before the children exist,
     * getExpertFilterIndex returns this stored value, which starts at 0.
     */
    private int cachedExpertValue = 0;
    public int getExpertFilterIndex()
    {
        if (expertFragment != null)
        {
            cachedExpertValue = expertFragment.getCurrentIndex();
        }
        return cachedExpertValue;
    }

    /**
     * Returns the value recorded by the page-change listener, which is 0 until the first page
     * change.
     */
    public int getCurrentPage()
    {
        return currentPage;
    }

    /**
     * The null checks allow this to run before initViews has created the children.
     */
    public void refreshChildren() {
        if (null != this.achievementFragment) {
            this.achievementFragment.refreshList();
        }

        if (null != this.collegeFragment) {
            this.collegeFragment.refreshList();
        }

        // The expert page is refreshed through its own refreshChildren, while the other four use
        // refreshList.
        if (null != this.expertFragment) {
            this.expertFragment.refreshChildren();
        }

        if (null != this.demandFragment) {
            this.demandFragment.refreshList();
        }

        if (null != this.techServiceFragment) {
            this.techServiceFragment.refreshList();
        }
    }

    /**
     * Sends the industry choice to the current page only. Pages 2 and 4 have no industry filter,
     * so the value is dropped for them. For example, picking position 3 while on page 1 calls
     * collegeFragment.setIndustryType(3).
     */
    private void applyFilterToCurrent(int filterValue) {
        int curIndex = viewPager.getCurrentItem();
        switch (curIndex) {
            case 0:
                if (null != achievementFragment)
                    achievementFragment.setIndustryType(filterValue);
                break;

            case 1:
                if (null != collegeFragment)
                    collegeFragment.setIndustryType(filterValue);
                break;

            case 3:
                if (null != demandFragment)
                    demandFragment.setIndustryType(filterValue);
                break;
        }
    }

    /**
     * Only page 0 has a patent filter, so on any other page the value is ignored.
     */
    private void applyPatentFilter(int patentType) {
        int curIndex = viewPager.getCurrentItem();
        switch (curIndex) {
            case 0:
                if (null != achievementFragment)
                    achievementFragment.setPatentType(patentType);
                break;
        }
    }

    /**
     * Gives the industry popup the current page's stored choice, so the popup marks the right row.
     * It returns 0, the position with the default label, for pages without this filter or when the
     * page is not yet created.
     */
    private int getCurrentFilterIndex() {
        int curIndex = viewPager.getCurrentItem();
        switch (curIndex) {
            case 0:
                if (null != achievementFragment)
                    return achievementFragment.getIndustryType();
                break;

            case 1:
                if (null != collegeFragment)
                    return collegeFragment.getIndustryType();
                break;

            case 3:
                if (null != demandFragment)
                    return demandFragment.getIndustryType();
                break;
        }
        return 0;
    }

    /**
     * Case 0 has no break, so when achievementFragment is null it falls out of the switch and
     * returns 0, the same value every other page gets.
     */
    private int getPatentFilterIndex() {
        int curIndex = viewPager.getCurrentItem();
        switch (curIndex) {
            case 0:
                if (null != achievementFragment)
                    return achievementFragment.getPatentType();
        }
        return 0;
    }

    /**
     * The single industry popup is shared by pages 0, 1 and 3. It is built once, and on every open
     * its selection is set from the current page before it is shown.
     */
    private void showIndustryPopup() {

        if (industryPopup == null) {
            industryPopup = new FilterPopupWindow(getActivity(), IndustryTypes.NAMES);
            industryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 shows the default label string instead of NAMES[0]. Any other
                    // position shows its name, so position 2 shows NAMES[2] and sends 2 to the
                    // page.
                    if (position == 0) {
                        industryTypeText.setText(R.string.industry_type);
                    } else {
                        industryTypeText.setText(IndustryTypes.NAMES[position]);
                    }
                    // The row position itself is the filter value, so the order of
                    // IndustryTypes.NAMES defines the codes the pages store.
                    applyFilterToCurrent(position);
                    industryPopup.dismiss();
                }
            });
            // This undoes the theme colour and the up triangle that onClick set on opening. It
            // runs however the popup closes, including after a pick.
            industryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    industryTypeText.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
                    setRightDrawable(industryTypeText, R.drawable.solid_triangle_down);
                }
            });
        }

        // This runs on every open, not just at build time, because the current page, and so the
        // stored choice, may have changed since the last open.
        industryPopup.setSelectedIndex(getCurrentFilterIndex());
        industryPopup.showAsDropDown(lineView);
        industryPopup.setFocusable(true);
    }


    /**
     * Unlike the industry and patent popups, this one talks to achievementFragment directly rather
     * than going through the current page. Its container is visible only on page 0, and this
     * method needs initViews to have created the fragment.
     */
    private void showMaturityPopup() {
        if (maturityPopup == null) {
            maturityPopup = new FilterPopupWindow(getActivity(), MaturityTypes.NAMES);
            maturityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 shows the default maturity string, and the other positions show
                    // their names. The position is also the value stored on the achievement page.
                    maturityText.setText(position == 0 ? getResources().getString(R.string.achievement_maturity_type) : MaturityTypes.NAMES[position]);
                    achievementFragment.setMaturityType(position);
                    maturityPopup.dismiss();
                }
            });
            maturityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    maturityText.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
                    setRightDrawable(maturityText, R.drawable.solid_triangle_down);
                }
            });
        }

        maturityPopup.setSelectedIndex(achievementFragment.getMaturityType());
        int[] location = new int[2];
        maturityText.getLocationOnScreen(location);

        maturityPopup.showAsDropDown(lineView);
        maturityPopup.setFocusable(true);
    }

    /**
     * The patent choice goes through applyPatentFilter and getPatentFilterIndex, so it reaches the
     * achievement page only when page 0 is current.
     */
    private void showPatentPopup() {
        if (patentPopup == null) {
            patentPopup = new FilterPopupWindow(getActivity(), PatentTypes.NAMES);
            patentPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        patentTypeText.setText(R.string.achievement_patent_type);
                    } else {
                        patentTypeText.setText(PatentTypes.NAMES[position]);
                    }
                    // As with industry, the row position of PatentTypes.NAMES is passed on as the
                    // patent value.
                    applyPatentFilter(position);
                    patentPopup.dismiss();
                }
            });
            patentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    patentTypeText.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
                    setRightDrawable(patentTypeText, R.drawable.solid_triangle_down);
                }
            });
        }

        patentPopup.setSelectedIndex(getPatentFilterIndex());

        patentPopup.showAsDropDown(lineView);
        patentPopup.setFocusable(true);
    }


    /**
     * This popup reads from and writes to techServiceFragment directly. Its container is shown
     * only on page 4.
     */
    private void showTecServicePopup() {
        if (techServicePopup == null) {
            techServicePopup = new FilterPopupWindow(getActivity(), TecServiceTypes.NAMES);
            techServicePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 shows the default service-type string. Any other position shows
                    // its name and is passed on as the service type.
                    techServiceTypeText.setText(position == 0 ? getResources().getString(R.string.tec_service_type) : TecServiceTypes.NAMES[position]);
                    techServiceFragment.setServiceType(position);
                    techServicePopup.dismiss();
                }
            });
            techServicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    techServiceTypeText.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
                    setRightDrawable(techServiceTypeText, R.drawable.solid_triangle_down);
                }
            });
        }

        // The popup preselects the type the service page holds. That page keeps the value even if
        // it was set before its views existed.
        techServicePopup.setSelectedIndex(techServiceFragment.getServiceType());
        int[] location = new int[2];
        techServiceTypeText.getLocationOnScreen(location);

        techServicePopup.showAsDropDown(lineView);
        techServicePopup.setFocusable(true);
    }

    /**
     * Loads the drawable, gives it bounds of its minimum size, and sets it as the view's
     * right-hand drawable. setCompoundDrawables draws with the bounds already on the drawable, so
     * without setBounds the triangle would not show at its size. The left, top and bottom
     * drawables are cleared.
     */
    private void setRightDrawable(TextView v, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * A tab click moves the pager and then rewrites the shared labels from the new page's stored
     * values. A filter click switches its label to the open look and shows that label's popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_achievements:
                viewPager.setCurrentItem(0);
                highlightTab(0);
                updateFilterVisibility(0);

                // A stored value of -1 or 0 shows the default label. Any other value is used
                // directly as an index, so it must be a valid position in IndustryTypes.NAMES; for
                // example, 4 shows NAMES[4].
                if (achievementFragment.getIndustryType() == -1 || achievementFragment.getIndustryType() == 0) {
                    industryTypeText.setText(R.string.industry_type);
                } else {
                    industryTypeText.setText(IndustryTypes.NAMES[achievementFragment.getIndustryType()]);
                }

                // The patent label follows the same rule, indexing PatentTypes.NAMES with the
                // stored patent value.
                if (achievementFragment.getPatentType() == -1 || achievementFragment.getPatentType() == 0) {
                    patentTypeText.setText(R.string.achievement_patent_type);
                } else {
                    patentTypeText.setText(PatentTypes.NAMES[achievementFragment.getPatentType()]);
                }

                break;
            case R.id.tv_college:
                viewPager.setCurrentItem(1);
                highlightTab(1);
                updateFilterVisibility(1);

                if (collegeFragment.getIndustryType() == -1 || collegeFragment.getIndustryType() == 0) {
                    industryTypeText.setText(R.string.industry_type);
                } else {
                    industryTypeText.setText(IndustryTypes.NAMES[collegeFragment.getIndustryType()]);
                }
                break;
            // The expert page shows no filters, so no label text needs rewriting.
            case R.id.tv_expert:
                viewPager.setCurrentItem(2);
                highlightTab(2);
                updateFilterVisibility(2);
                break;
            case R.id.tv_requirement:
                viewPager.setCurrentItem(3);
                highlightTab(3);
                updateFilterVisibility(3);
                //技术需求
                if (demandFragment.getIndustryType() == -1 || demandFragment.getIndustryType() == 0) {
                    industryTypeText.setText(R.string.industry_type);
                } else {
                    industryTypeText.setText(IndustryTypes.NAMES[demandFragment.getIndustryType()]);
                }
                break;
            case R.id.tv_service:
                viewPager.setCurrentItem(4);
                highlightTab(4);
                updateFilterVisibility(4);

                // Here only 0 maps to the default label; -1 is not treated specially and would be
                // used as an array index.
                if (techServiceFragment.getServiceType() == 0) {
                    techServiceTypeText.setText(R.string.tec_service_type);
                } else {
                    techServiceTypeText.setText(TecServiceTypes.NAMES[techServiceFragment.getServiceType()]);
                }

                break;

            // The label is restyled before the popup opens, and the popup's dismiss listener later
            // reverses it.
            case R.id.tv_industry_type:

                industryTypeText.setTextColor(getResources().getColor(R.color.theme_color));
                setRightDrawable(industryTypeText, R.drawable.solid_triangle_up);
                showIndustryPopup();
                break;

            case R.id.tv_maturity:
                maturityText.setTextColor(getResources().getColor(R.color.theme_color));
                setRightDrawable(maturityText, R.drawable.solid_triangle_up);

                showMaturityPopup();

                break;
            case R.id.tv_patent_type:
                patentTypeText.setTextColor(getResources().getColor(R.color.theme_color));
                setRightDrawable(patentTypeText, R.drawable.solid_triangle_up);
                showPatentPopup();
                break;

            case R.id.tv_tec_service_type:
                techServiceTypeText.setTextColor(getResources().getColor(R.color.theme_color));
                setRightDrawable(techServiceTypeText, R.drawable.solid_triangle_up);
                showTecServicePopup();
                break;
        }
    }

    /**
     * Each popup is dismissed and its reference cleared, so none stays open or stays held after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (industryPopup != null) {
            industryPopup.dismiss();
            industryPopup = null;
        }

        if (patentPopup != null) {
            patentPopup.dismiss();
            patentPopup = null;
        }

        if (maturityPopup != null) {
            maturityPopup.dismiss();
            maturityPopup = null;
        }

        if (techServicePopup != null) {
            techServicePopup.dismiss();
            techServicePopup = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
