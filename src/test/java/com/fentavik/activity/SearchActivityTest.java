/*
 * Robolectric tests drive SearchActivity against the server set up by ServerTestBase. Each test
 * opens the screen, types a keyword and presses Enter, then taps type items and waits for a pager
 * page to show its rows. Every helper reads the activity field that open sets, so open must run
 * first. Type items and pager pages are not numbered alike: the expert item shows page 2
 * (personal) or page 3 (team), so item 3 shows page 4 and item 4 shows page 5.
 */
package com.fentavik.activity;

import static com.fentavik.fragment.ResFragmentTest.row;
import static com.fentavik.fragment.ResFragmentTest.rows;
import static com.fentavik.fragment.ResFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.protocol.data.mode.AchievementInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class SearchActivityTest extends ServerTestBase {
    private SearchActivity activity;

    /** Opens the screen with the intent as its callers build it; the pager makes its pages on the next frame. */
    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume. Idling the main looper for
        // 100 ms then runs posted work, so the pager's fragments have views before page() reads
        // them.
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.vp_search_viewpager);
    }

    /**
     * The index is a pager position, not a type-item position; the tests below pair item 3 with
     * page 4.
     */
    private View page(int index) {
        return ((FragmentPagerAdapter) pager().getAdapter()).getItem(index).getView();
    }

    /** Types the keyword and presses Enter. */
    private void search(String keyword) {
        EditText input = activity.findViewById(R.id.etSearch);
        input.setText(keyword);
        // Both the down and the up event are sent, so the field receives a complete Enter press
        // from which the screen starts its search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private View typeItem(int type) {
        // The children of ll_search_type are the type items in the order the first test asserts:
        // 技术, 大学资源, 人才专家, 需求, 服务机构.
        return ((ViewGroup) activity.findViewById(R.id.ll_search_type)).getChildAt(type);
    }

    private int redPoint(int type) {
        // Returns a View visibility constant; it is VISIBLE once the screen has marked that type
        // as having results.
        return typeItem(type).findViewById(R.id.v_search_type_item_point).getVisibility();
    }

    /** Waits until the page lists the rows, each row's text holding its string. */
    private void waitForRows(int page, String... titles) {
        // Both conditions are needed. With no titles, a count of 0 alone would pass before the
        // page loads, so the empty view must also be VISIBLE. With titles, the empty view must be
        // GONE. For example, waitForRows(5) waits for 0 rows and a visible empty view.
        waitUntil(() -> rows(page(page)).size() == titles.length
                && page(page).findViewById(R.id.empty_view).getVisibility() == (titles.length == 0 ? View.VISIBLE : View.GONE));
        for (int i = 0; i < titles.length; i++) {
            // Rows are matched by containment, not equality, because a row's text holds more than
            // its title: the demand row also carries a ¥ price.
            assertTrue(rows(page(page)).get(i).contains(titles[i]));
        }
    }

    @Test
    public void aKeywordSearchesEachPageAndNoMatchShowsTheEmptyPicture() {
        // Before any search the placeholder picture shows and the type bar is hidden; the first
        // search swaps them.
        open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_pre_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_type).getVisibility());

        search("锂电池");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_pre_img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_type).getVisibility());
        assertEquals(Arrays.asList("技术", "大学资源", "人才专家", "需求", "服务机构"), Arrays.asList(
                text(typeItem(0)), text(typeItem(1)), text(typeItem(2)), text(typeItem(3)), text(typeItem(4))));
        // After a search the screen starts on page 0 (技术) without any tap.
        waitForRows(0, "高效锂电池正极材料制备技术");
        typeItem(3).performClick();
        waitForRows(4, "寻求锂电池回收再利用技术");
        assertTrue(rows(page(4)).get(0).contains("¥"));

        // The demand page that was showing still lists the same row after the keyword changes to
        // 天津.
        search("天津");
        waitForRows(4, "寻求锂电池回收再利用技术");
        typeItem(1).performClick();
        waitForRows(1, "天津大学", "南开大学");
        typeItem(4).performClick();
        waitForRows(5, "天津知识产权服务中心");

        // 量子 matches nothing on page 5, so that page shows the no-data tip and the img_empty
        // picture instead of rows.
        search("量子");
        waitForRows(5);
        assertEquals(activity.getString(R.string.search_no_data_tip), text(page(5).findViewById(R.id.no_data)));
        assertEquals(R.drawable.img_empty, shadowOf(((android.widget.ImageButton) page(5).findViewById(R.id.imageButton1))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyKeywordOnlyAsksForOne() {
        open(new Intent());
        // A keyword of only spaces counts as empty: the screen shows a toast, and the placeholder
        // and hidden type bar stay as they were.
        search("   ");
        assertEquals(activity.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_pre_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_type).getVisibility());
    }

    @Test
    public void switchingTypesReloadsOnlyForANewKeywordAndMarksTypesWithResults() {
        open(new Intent());
        search("锂电池");
        waitForRows(0, "高效锂电池正极材料制备技术");
        // The red point for 技术 appears only after its results arrive, so the test waits for it;
        // 大学资源 has no results for this keyword and stays unmarked.
        waitUntil(() -> redPoint(0) == View.VISIBLE);
        assertEquals(View.GONE, redPoint(1));

        // Unchanged keyword: the page keeps its rows though the server's list is gone.
        server.clear("tecs");
        typeItem(1).performClick();
        waitForRows(1);
        assertEquals(View.GONE, redPoint(1));
        typeItem(0).performClick();
        // Going back to item 0 shows page 0 at once.
        assertEquals(0, pager().getCurrentItem());
        // A reload would have cleared the rows at once.
        assertEquals(1, rows(page(0)).size());

        // The personal and team tabs show the server's experts holding the keyword.
        typeItem(2).performClick();
        // The expert item shows the personal/team switch. It is hidden again once a non-expert
        // item is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_expert_type).getVisibility());
        waitForRows(2);
        assertEquals(R.drawable.img_empty, shadowOf(((android.widget.ImageButton) page(2).findViewById(R.id.imageButton1))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, redPoint(2));
        // A new keyword also reloads the page that is showing, so 刘建国 appears on the personal page
        // without another tap.
        search("教授");
        waitForRows(2, "刘建国");
        waitUntil(() -> redPoint(2) == View.VISIBLE);
        // tv_team moves the pager to page 3 and tv_personal moves it back to page 2.
        activity.findViewById(R.id.tv_team).performClick();
        assertEquals(3, pager().getCurrentItem());
        waitForRows(3, "智能制造创新团队");
        activity.findViewById(R.id.tv_personal).performClick();
        assertEquals(2, pager().getCurrentItem());

        // A new keyword reloads the page shown next: no results now, so its red point goes.
        typeItem(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_expert_type).getVisibility());
        waitForRows(0);
        waitUntil(() -> redPoint(0) == View.GONE);
        // The keyword stays in the field across type switches.
        assertEquals("教授", ((TextView) activity.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void theGivenPageAndExpertTypeOpenAndResultRowsOpenTheirDetails() {
        // pageIndex 3 with expertType 1 opens the team page directly, and the team label is drawn
        // at text size 14.
        open(new Intent().putExtra("pageIndex", 3).putExtra("expertType", 1));
        assertEquals(3, pager().getCurrentItem());
        assertEquals(14f, ((TextView) activity.findViewById(R.id.tv_team)).getTextSize(), 0.1f);
        search("天津");
        // Because the screen opened on an expert page, the first search shows the expert switch
        // straight away.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_expert_type).getVisibility());

        typeItem(0).performClick();
        waitForRows(0, "高效锂电池正极材料制备技术");
        // Rows open their detail through touch_helper_item, except the service-provider row, which
        // uses ll_item.
        row(page(0), 0).findViewById(R.id.touch_helper_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsAndDemandsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals(0, detail.getIntExtra("type", -1));
        // The result detail gets the id as a string, type 0 and the whole item as a serializable
        // extra under com.fentavik.content. The demand detail further down opens the same activity
        // with type 1.
        assertEquals("高效锂电池正极材料制备技术", ((AchievementInfo) detail.getSerializableExtra("com.fentavik.content")).title);

        typeItem(1).performClick();
        waitForRows(1, "天津大学", "南开大学");
        row(page(1), 0).findViewById(R.id.touch_helper_item).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        // The college detail gets two separate values from the item: "2" as the id string and 1 as
        // the int extra ID.
        assertEquals(1, detail.getIntExtra("ID", 0));

        typeItem(3).performClick();
        waitForRows(4, "寻求锂电池回收再利用技术");
        row(page(4), 0).findViewById(R.id.touch_helper_item).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsAndDemandsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("type", -1));

        typeItem(4).performClick();
        waitForRows(5, "天津知识产权服务中心");
        row(page(5), 0).findViewById(R.id.ll_item).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TecServiceCompanyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("com.fentavik.int", 0));
        assertEquals("专利申请、知识产权运营与评估", detail.getStringExtra("serviceRecom"));
        // The company screen is built from the captured intent to show that serviceRecom reaches
        // its tv_service_recom field.
        TecServiceCompanyActivity company = Robolectric.buildActivity(TecServiceCompanyActivity.class, detail).setup().get();
        assertEquals("专利申请、知识产权运营与评估", text(company.findViewById(R.id.tv_service_recom)));
    }
}
