/*
 * Builds a pager of three child fragments and keeps it in step with a radio group. A swipe checks
 * the matching button, and checking a button moves the pager. PAGE_IDS maps each page index to its
 * button id, so its order must match the order in which the pages are added. selectPage may be
 * called before the views exist; the requested index is stored and applied at the end of
 * initViews.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fentavik.R;
import com.fentavik.adapter.FragmentListAdapter;

import java.util.ArrayList;

/**
 * The information tab: notices, then the questionnaires of type 1 and 2. The home page's
 * information centre opens it on a page through the "action.key.to.information" broadcast.
 */
public class InformationFragment extends LazyBaseFragment {
    /**
     * Index i is the button for page i. The array must be as long as the page list, or
     * onPageSelected reads past its end.
     */
    private static final int[] PAGE_IDS = {R.id.rb_information_notice, R.id.rb_information_questionnaire,
            R.id.rb_information_collect};
    private ViewPager viewPager;
    private RadioGroup pageGroup;
    /**
     * Defaults to 0, the notices page.
     */
    private int page;

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.information_fragment_layout, null, false);
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_information);
        pageGroup = (RadioGroup) rootView.findViewById(R.id.rg_information);
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new NotificationFragment());
        pages.add(questionnaires(1));
        pages.add(questionnaires(2));
        // A limit equal to the page count keeps all three child fragments alive, so switching
        // pages does not rebuild them.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The two listeners call each other, but the exchange stops after one round.
                // RadioGroup.check does nothing for the id already checked, and setCurrentItem
                // does nothing for the page already shown.
                pageGroup.check(PAGE_IDS[position]);
            }
        });
        pageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < PAGE_IDS.length; i++) {
                    if (PAGE_IDS[i] == checkedId) {
                        // When no id matches, for example -1 after the group is cleared, the pager
                        // stays where it is.
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        });
        selectPage(page);
    }

    private static Fragment questionnaires(int type) {
        Bundle args = new Bundle();
        // Types 1 and 2 become the second and third pages.
        args.putInt("type", type);
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows a page; before the views exist, the page is kept for them. */
    public void selectPage(int position) {
        page = position;
        if (pageGroup != null) {
            // Checking the button goes through onCheckedChanged, which moves the pager. The
            // position must be 0 to 2, or PAGE_IDS throws.
            pageGroup.check(PAGE_IDS[position]);
        }
    }
}
