/*
 * Robolectric tests that drive ResFragment's tab pages against the HTTP server and waitUntil
 * inherited from ServerTestBase. open() hosts the fragment in a bare FragmentActivity, or the
 * third test boots MainActivity, and the helpers then read from that activity. page() walks the
 * nested fragment tree for the first page of a type. rows() binds every adapter item to read its
 * text, and waitForRows repeats that until the count matches. pick() works the filter popups, and
 * holdNextAnswer with requestsRunning lets a test control the order in which the server's answers
 * arrive.
 */
package com.fentavik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.PersonalExpertDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.TeamExpertActivity;
import com.ky.syntask.utils.TaskUtil;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResFragmentTest extends ServerTestBase {
    /**
     * Set by open() or by the third test directly; page, label and pick read from it, so one of
     * those must run first.
     */
    private FragmentActivity activity;

    /** All the text of a view, its children's joined by spaces. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup fails this condition and gives "".
        // Only the ends are trimmed, so children "A", an ImageView and "B" give "A  B" with two
        // spaces in the middle.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString().trim();
    }

    /** Row position of the list under root, bound by its adapter. */
    public static View row(View root, int position) {
        // The list lives inside MyRefreshRecyclerView and is reached through
        // getAnimRFRecyclerView; root must contain rv_com_recyclerview, or findViewById returns
        // null and this line throws.
        RecyclerView list = ((MyRefreshRecyclerView) root.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
        // A fresh holder is created and bound instead of reading a laid-out child, so positions
        // that are not on screen can still be read. Listeners set while binding still fire on
        // itemView, which is how the tests click a row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The rows' text of the list under root. */
    public static List<String> rows(View root) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = ((MyRefreshRecyclerView) root.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
        // A list that has no adapter yet counts as zero rows instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(row(root, i)));
        }
        return rows;
    }

    private ResFragment open() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        ResFragment res = new ResFragment();
        // Set before the add so the fragment is already marked visible when its lifecycle methods
        // run.
        res.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously into the activity's root content frame, so
        // its views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, res).commitNow();
        // The pager makes its pages in the first layout pass, on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return res;
    }

    /** The fragments of the type under manager, the nested ones too. */
    public static List<Fragment> fragments(FragmentManager manager, Class<? extends Fragment> type) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(fragment);
            }
            // Pager pages are child fragments of ResFragment, so without this recursion they would
            // not be found. Each parent is listed before its children.
            found.addAll(fragments(fragment.getChildFragmentManager(), type));
        }
        return found;
    }

    private View page(Class<? extends Fragment> type) {
        // The first match in that walk; this throws if no such page has been made yet.
        return fragments(activity.getSupportFragmentManager(), type).get(0).getView();
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the filter and picks the row at position. */
    private void pick(int filterId, int position) {
        // Clicking the label opens a PopupWindow, which Robolectric's shadow application records
        // as the latest one. performItemClick passes a null view and uses position as the id, so
        // the item listener must not read the view.
        activity.findViewById(filterId).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_filter)).performItemClick(null, position, position);
    }

    /** Holds the server's next answer until the latch is counted down; later requests are answered meanwhile. */
    private CountDownLatch holdNextAnswer() {
        // Reads the server object's private HttpServer field named http through reflection.
        HttpServer http = ReflectionHelpers.getField(server, "http");
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean held = new AtomicBoolean();
        // Replaces the root context; "/" is the shortest prefix and matches every path.
        http.removeContext("/");
        http.createContext("/", exchange -> {
            // getAndSet returns false only for the first exchange, so only that one waits; every
            // later exchange gets hold == false.
            boolean hold = !held.getAndSet(true);
            // Each exchange runs on its own thread and the handler returns at once, so a blocked
            // first answer does not stall the server's dispatcher and later requests are answered
            // meanwhile.
            new Thread(() -> {
                try {
                    if (hold) {
                        release.await();
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Hands the exchange to the server's own private handle method through reflection.
                ReflectionHelpers.callInstanceMethod(server, "handle", ClassParameter.from(HttpExchange.class, exchange));
            }).start();
        });
        return release;
    }

    /** The app's requests still waiting for their answer. */
    private static long requestsRunning() {
        // Counts live JVM threads that are TaskUtil.TaskThread instances; the second test reads 1
        // as only the held request left and 0 as all answered.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TaskUtil.TaskThread).count();
    }

    private void waitForRows(Class<? extends Fragment> type, int count) {
        waitUntil(() -> rows(page(type)).size() == count);
    }

    @Test
    public void eachTabShowsItsPageAndAPageOpensByName() {
        ResFragment res = open();
        // The achievements page is the first tab; two rows come back before any filter is set.
        waitForRows(AchievementListFragment.class, 2);
        assertTrue(rows(page(AchievementListFragment.class)).get(0).contains("高效锂电池正极材料制备技术"));
        row(page(AchievementListFragment.class), 0).performClick();
        // getNextStartedActivity also removes the intent, so a second call would not see it again.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsAndDemandsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        activity.findViewById(R.id.tv_college).performClick();
        waitForRows(ResCollegeFragment.class, 2);
        assertTrue(rows(page(ResCollegeFragment.class)).get(1).contains("南开大学"));
        // On the college page the patent-type filter is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_patent_type).getVisibility());

        activity.findViewById(R.id.tv_requirement).performClick();
        waitForRows(ResDemandFragment.class, 2);
        assertTrue(rows(page(ResDemandFragment.class)).get(0).contains("寻求锂电池回收再利用技术"));

        activity.findViewById(R.id.tv_service).performClick();
        waitForRows(ResTecServiceFragment.class, 2);
        assertTrue(rows(page(ResTecServiceFragment.class)).get(1).contains("北方技术交易市场"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_service_type).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_industry_type).getVisibility());

        res.selectTabByName("college");
        // "college" maps to pager index 1; the unknown name below must leave it there.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_res_no_scrollview)).getCurrentItem());
        res.selectTabByName("nothing");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_res_no_scrollview)).getCurrentItem());
    }

    @Test
    public void filtersReloadThePageWithTheirValueAndRelabelIt() {
        open();
        waitForRows(AchievementListFragment.class, 2);
        // Position 2 of the industry list is labelled 生物医药, and the page reloads to a single row.
        pick(R.id.tv_industry_type, 2);
        assertEquals("生物医药", label(R.id.tv_industry_type));
        waitForRows(AchievementListFragment.class, 1);
        assertTrue(rows(page(AchievementListFragment.class)).get(0).contains("医用可降解缝合线技术"));
        pick(R.id.tv_patent_type, 1);
        assertEquals("发明专利", label(R.id.tv_patent_type));
        waitForRows(AchievementListFragment.class, 0);
        // Position 0 puts the placeholder label back and clears the industry; with only the patent
        // filter still set, one row comes back.
        pick(R.id.tv_industry_type, 0);
        assertEquals("行业类型", label(R.id.tv_industry_type));
        waitForRows(AchievementListFragment.class, 1);
        pick(R.id.tv_maturity, 5);
        assertEquals("可以量产", label(R.id.tv_maturity));
        waitForRows(AchievementListFragment.class, 0);

        // Each page keeps its own industry; the label follows the page shown.
        activity.findViewById(R.id.tv_college).performClick();
        assertEquals("行业类型", label(R.id.tv_industry_type));
        waitForRows(ResCollegeFragment.class, 2);
        pick(R.id.tv_industry_type, 1);
        waitForRows(ResCollegeFragment.class, 1);
        assertTrue(rows(page(ResCollegeFragment.class)).get(0).contains("天津大学"));
        activity.findViewById(R.id.tv_achievements).performClick();
        // The industry label shows the placeholder because this page's industry was cleared
        // earlier, while the patent type picked here is kept.
        assertEquals("行业类型", label(R.id.tv_industry_type));
        assertEquals("发明专利", label(R.id.tv_patent_type));

        activity.findViewById(R.id.tv_service).performClick();
        waitForRows(ResTecServiceFragment.class, 2);
        pick(R.id.tv_tec_service_type, 3);
        assertEquals("技术咨询", label(R.id.tv_tec_service_type));
        waitForRows(ResTecServiceFragment.class, 1);
        assertTrue(rows(page(ResTecServiceFragment.class)).get(0).contains("北方技术交易市场"));

        // The older load's answer comes last: the list keeps the newer filter's rows.
        CountDownLatch release = holdNextAnswer();
        // Request A, for position 0 (all types), is held; request B, for position 3, is answered
        // at once.
        pick(R.id.tv_tec_service_type, 0);
        pick(R.id.tv_tec_service_type, 3);
        // A count of 1 means B has finished and only A is still open; releasing A then makes it
        // the last answer to arrive.
        waitUntil(() -> requestsRunning() == 1);
        release.countDown();
        waitUntil(() -> requestsRunning() == 0);
        // Runs the main-thread callbacks the finished requests posted before the list is checked.
        // The single row is B's filtered result, not A's unfiltered one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("技术咨询", label(R.id.tv_tec_service_type));
        assertEquals(1, rows(page(ResTecServiceFragment.class)).size());
    }

    @Test
    public void expertsPageListsTheServersPersonalExpertsAndTeamsAndARowOpensItsDetail() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Switches MainActivity to its resource tab; the idle then gives the pager its first
        // layout pass, as in open().
        activity.findViewById(R.id.rb_main_res).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View res = fragments(activity.getSupportFragmentManager(), ResFragment.class).get(0).getView();
        res.findViewById(R.id.tv_expert).performClick();
        // Both the personal and the team page are ResPersonalExpertFragment instances: index 0 is
        // the personal list and index 1 the team list, in tree order. The same instances are
        // reused below.
        List<Fragment> experts = fragments(activity.getSupportFragmentManager(), ResPersonalExpertFragment.class);
        waitUntil(() -> rows(experts.get(0).getView()).size() == 2);
        assertTrue(rows(experts.get(0).getView()).get(0).contains("刘建国"));
        assertTrue(rows(experts.get(0).getView()).get(1).contains("陈静"));
        // The click goes to touch_helper_item inside the row, not to the row view itself.
        row(experts.get(0).getView(), 0).findViewById(R.id.touch_helper_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalExpertDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        res.findViewById(R.id.tv_team).performClick();
        waitUntil(() -> rows(experts.get(1).getView()).size() == 1);
        assertTrue(rows(experts.get(1).getView()).get(0).contains("智能制造创新团队"));
        row(experts.get(1).getView(), 0).findViewById(R.id.touch_helper_item).performClick();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamExpertActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }
}
