/*
 * Tests collection. The detail screens toggle collection, the MyCollectActivity overview shows
 * per-kind counts, rotating recommendations and error and empty states, and each collected list
 * shows, opens and deletes rows. store writes CollectRecord rows straight into the local store
 * through CollectDao, and stored reads back one user's records of one type. This lets tests seed
 * and check the store without going through the UI. Records seeded for the user "other" show that
 * counts and lists include only the logged-in user's records.
 */
package com.fentavik.activity.collect;

import static com.fentavik.fragment.ResFragmentTest.fragments;
import static com.fentavik.fragment.ResFragmentTest.row;
import static com.fentavik.fragment.ResFragmentTest.rows;
import static com.fentavik.fragment.ResFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.PersonalExpertDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.TeamExpertActivity;
import com.fentavik.activity.TecServiceCompanyActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.CollectExpertTeamFragment;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storage.db.collect.CollectRecord;
import storage.db.collect.dao.CollectDao;

public class CollectTest extends ServerTestBase {
    /**
     * An implicit action string; the overview test resolves it to MyCollectActivity through the
     * package manager.
     */
    private static final String MY_COLLECT = "com.fentavik.tjkjcg.ui.MyCollectActivity";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fixes the component, so a bare intent can open any screen, and the 100 ms idle
        // lets posted work run.
        T activity = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Taps a view more than half a second after the last tap, so it is not dropped as a double tap. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static int icon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static void store(int type, String userId, String content) {
        CollectRecord record = new CollectRecord();
        record.type = type;
        record.userId = userId;
        record.content = content;
        new CollectDao(app()).insert(record);
    }

    private static List<String> stored(int type, String userId) {
        List<String> contents = new ArrayList<>();
        for (CollectRecord r : new CollectDao(app()).query(null, "type=? and userId=?",
                new String[]{"" + type, userId}, null, null, null, null)) {
            // typeId is reported when set, otherwise the content JSON; collectAndUncollect expects
            // the id here.
            contents.add(r.typeId != null ? r.typeId : r.content);
        }
        return contents;
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Collects on a detail screen, then a second tap uncollects; the icon and the store follow. */
    private void collectAndUncollect(Activity detail, int type, String typeId) {
        tap(detail.findViewById(R.id.iv_collect));
        waitUntil(() -> icon(detail) == R.drawable.collection_selected);
        assertEquals(app().getString(R.string.tribe_collect_success), ShadowToast.getTextOfLatestToast());
        // Exactly one record of the kind exists for the user after collecting.
        assertEquals(List.of(typeId), stored(type, UserSession.getUserId()));
        List<String> sent = new ArrayList<>();
        // Both refresh broadcasts must have been sent for the other screens to reload.
        for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
            sent.add(broadcast.getAction());
        }
        assertTrue(sent.containsAll(List.of("action.refresh.collect", "action.refresh.collect.list")));

        // The second tap is made only once the screen's own collectList field, read by reflection,
        // holds the record.
        waitUntil(() -> !((List<?>) ReflectionHelpers.getField(detail, "collectList")).isEmpty());
        tap(detail.findViewById(R.id.iv_collect));
        waitUntil(() -> icon(detail) == R.drawable.collection);
        assertEquals(app().getString(R.string.tribe_cancel_collect_success), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(type, UserSession.getUserId()).isEmpty());
    }

    @Test
    public void expertScreensCollectAfterLoginAndUncollectOnTheSecondTap() {
        PersonalExpertInfo expert = new PersonalExpertInfo();
        expert.ID = 1;
        // The detail takes the id as a string extra and the info object with its ID set.
        PersonalExpertDetailActivity personal = open(PersonalExpertDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("com.fentavik.content", expert));
        waitUntil(() -> text(personal.getWindow().getDecorView()).contains("刘建国"));
        // Tapping before logIn starts LoginActivity and collects nothing.
        tap(personal.findViewById(R.id.iv_collect));
        assertEquals(LoginActivity.class.getName(), startedClass(personal));
        logIn();
        // The personal expert is stored as type 14 under "1", and the team below as type 15 under
        // "3".
        collectAndUncollect(personal, 14, "1");

        PersonalExpertInfo team = new PersonalExpertInfo();
        team.ID = 3;
        TeamExpertActivity teamScreen = open(TeamExpertActivity.class,
                new Intent().putExtra("id", "3").putExtra("com.fentavik.content", team));
        waitUntil(() -> text(teamScreen.getWindow().getDecorView()).contains("天津职业技术师范大学"));
        collectAndUncollect(teamScreen, 15, "3");
    }

    private static String count(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tv_collect_type_count)).getText().toString();
    }

    private static String guesses(Activity overview) {
        return text(overview.findViewById(R.id.ll_collect_guess_list));
    }

    @Test
    public void overviewCountsTheUsersKindsOpensThemAndRotatesRecommendations() {
        logIn();
        String me = UserSession.getUserId();
        // Seeds types 0, 14, 15 and 10 for the user and type 7 for another user.
        store(0, me, "{}");
        store(14, me, "{}");
        store(15, me, "{}");
        store(10, me, "{}");
        store(7, "other", "{}");
        Intent intent = new Intent(MY_COLLECT);
        assertEquals(MyCollectActivity.class.getName(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        MyCollectActivity overview = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        GridView grid = overview.findViewById(R.id.gv_collect_type);
        // Cell 2, which opens the expert/team list, counts 2 because types 14 and 15 are counted
        // together. Cell 4, the provider list, counts 0 because the only type 7 record belongs to
        // another user. The test waits on cell 2 because counts load asynchronously.
        waitUntil(() -> "2".equals(count(grid, 2)));
        assertEquals("1", count(grid, 0));
        assertEquals("0", count(grid, 4));

        String[] lists = {CollectResultsListActivity.class.getName(), CollectCollegesListActivity.class.getName(),
                CollectExpertTeamListActivity.class.getName(), CollectDemandsListActivity.class.getName(),
                CollectProviderListActivity.class.getName()};
        // The first five cells open their lists in this order.
        for (int i = 0; i < lists.length; i++) {
            tap(grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_collect_type));
            assertEquals(lists[i], startedClass(overview));
        }

        // The recommendations rotate: results first, then 天津大学 after a change, then 刘建国 after
        // onRefresh. That expert row opens the personal detail with id "1".
        waitUntil(() -> guesses(overview).contains("高效锂电池正极材料制备技术"));
        tap(overview.findViewById(R.id.tv_collect_head_change));
        waitUntil(() -> guesses(overview).contains("天津大学"));
        overview.onRefresh();
        waitUntil(() -> guesses(overview).contains("刘建国"));
        ((ViewGroup) overview.findViewById(R.id.ll_collect_guess_list)).getChildAt(0)
                .findViewById(R.id.touch_helper_item).performClick();
        Intent detail = shadowOf(overview).getNextStartedActivity();
        assertEquals(PersonalExpertDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
    }

    @Test
    public void overviewShowsTheErrorAfterRowsAndTheEmptyTipWhenNothingIsRecommended() throws InterruptedException {
        // This overview is opened without logging in.
        MyCollectActivity overview = Robolectric.buildActivity(MyCollectActivity.class, new Intent(MY_COLLECT)).setup().get();
        waitUntil(() -> guesses(overview).contains("高效锂电池正极材料制备技术"));

        // A change tapped while the last answer waits: that answer still shows as its own kind.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        overview.findViewById(R.id.tv_collect_head_change).performClick();
        // Only the worker threads are awaited, not the main looper, so the first change's answer
        // is still queued when the second change is tapped.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof TaskUtil.TaskThread)) {
            Thread.sleep(10);
        }
        String reachable = System.getProperty("fentavik.server");
        // Port 1 on localhost makes the next request fail to connect; the saved address is
        // restored further down.
        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        overview.findViewById(R.id.tv_collect_head_change).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued main-looper tasks one at a time and stops as soon as 天津大学 shows, so the
        // earlier answer is seen before the failure replaces it.
        while (!guesses(overview).contains("天津大学") && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertTrue(guesses(overview).contains("天津大学"));
        waitUntil(() -> guesses(overview).equals("网络连接失败，请稍后重试"));

        System.setProperty("fentavik.server", reachable);
        // With all five recommendation sources cleared, the retry on imageButton1 answers empty:
        // the list shows no_data_tip and the no-data view's parent is visible.
        for (String list : new String[]{"tecs", "colleges", "experts", "demands", "providers"}) {
            server.clear(list);
        }
        overview.findViewById(R.id.imageButton1).performClick();
        waitUntil(() -> guesses(overview).equals(app().getString(R.string.no_data_tip)));
        assertEquals(View.VISIBLE, ((View) overview.findViewById(R.id.rl_no_data).getParent()).getVisibility());
    }

    @Test
    public void resultsListShowsTheUsersResultsOpensOneAndDeletes() {
        logIn();
        String me = UserSession.getUserId();
        // Seeds three of the user's results, one result of another user and one demand of the
        // user's, so the results list shows three rows.
        store(0, me, "{\"id\":1,\"title\":\"高效锂电池正极材料制备技术\"}");
        store(0, me, "{\"id\":5,\"title\":\"医用可降解缝合线技术\"}");
        store(0, me, "{\"id\":7,\"title\":\"智能电网调度技术\"}");
        store(0, "other", "{\"id\":2,\"title\":\"别人的成果\"}");
        store(3, me, "{\"id\":6,\"title\":\"一项需求\"}");
        CollectResultsListActivity list = open(CollectResultsListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        waitUntil(() -> rows(root).size() == 3);
        assertTrue(rows(root).get(1).contains("医用可降解缝合线技术"));

        row(root, 0).findViewById(R.id.touch_helper_item).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultsAndDemandsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        // The detail gets id "1" as a string and type 0.
        assertEquals(0, detail.getIntExtra("type", -1));

        // Two rows deleted before either removal is shown.
        row(root, 0).findViewById(R.id.tv_delete).performClick();
        row(root, 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(root).size() == 1);
        assertTrue(rows(root).get(0).contains("智能电网调度技术"));
        // Only id 7 remains among the user's results, and the other user's result and the user's
        // demand are untouched.
        assertEquals(List.of("{\"id\":7,\"title\":\"智能电网调度技术\"}"), stored(0, me));
        assertEquals(1, stored(0, "other").size());
        assertEquals(1, stored(3, me).size());
    }

    @Test
    public void eachOtherListShowsItsKindAndOpensItsDetail() {
        logIn();
        String me = UserSession.getUserId();
        // One record of each kind, carrying the JSON fields its list reads, such as collegeName,
        // title, companyName, source and truename.
        store(2, me, "{\"ID\":1,\"collegeUserId\":\"3\",\"collegeName\":\"天津大学\"}");
        store(3, me, "{\"id\":5,\"title\":\"高性能碳纤维复合材料技术引进\"}");
        store(7, me, "{\"id\":2,\"companyName\":\"北方技术交易市场\"}");
        store(5, me, "{\"id\":4,\"title\":\"科技成果转化若干规定\",\"source\":\"市科技局\"}");
        store(14, me, "{\"ID\":1,\"truename\":\"刘建国\"}");
        Object[][] cases = {
                {CollectCollegesListActivity.class, "天津大学", CollegeDetailActivity.class},
                {CollectDemandsListActivity.class, "高性能碳纤维复合材料技术引进", ResultsAndDemandsDetailActivity.class},
                {CollectProviderListActivity.class, "北方技术交易市场", TecServiceCompanyActivity.class},
                {CollectPolicysListActivity.class, "科技成果转化若干规定", InformationDetailActivity.class},
                {CollectExpertsListActivity.class, "刘建国", PersonalExpertDetailActivity.class}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity list = open((Class<? extends Activity>) c[0], new Intent());
            View root = list.getWindow().getDecorView();
            waitUntil(() -> rows(root).size() == 1);
            assertTrue(rows(root).get(0).contains((String) c[1]));
            ((ViewGroup) row(root, 0)).getChildAt(0).performClick();
            assertEquals(((Class<?>) c[2]).getName(), startedClass(list));
            row(root, 0).findViewById(R.id.tv_delete).performClick();
            waitUntil(() -> rows(root).isEmpty());
        }
        // The expert list's delete reaches the store as well as the screen.
        assertTrue(stored(14, me).isEmpty());
    }

    @Test
    public void expertTeamListShowsBothTabsReloadsOnTheBroadcastAndDeletes() {
        logIn();
        String me = UserSession.getUserId();
        store(14, me, "{\"ID\":1,\"truename\":\"刘建国\"}");
        store(14, me, "{\"ID\":2,\"truename\":\"王海燕\"}");
        CollectExpertTeamListActivity list = open(CollectExpertTeamListActivity.class, new Intent());
        List<android.support.v4.app.Fragment> pages = fragments(list.getSupportFragmentManager(), CollectExpertTeamFragment.class);
        // The first page lists experts (type 14) and the second lists teams (type 15).
        waitUntil(() -> rows(pages.get(0).getView()).size() == 2);
        assertTrue(rows(pages.get(0).getView()).get(0).contains("刘建国"));

        store(15, me, "{\"ID\":3,\"teamname\":\"智能制造创新团队\"}");
        // The second team record has no teamname.
        store(15, me, "{\"ID\":4}");
        // Records seeded after the list opened reach it through this refresh broadcast; tv_team
        // then shows the team page.
        list.sendBroadcast(new Intent("action.refresh.collect.list"));
        list.findViewById(R.id.tv_team).performClick();
        waitUntil(() -> rows(pages.get(1).getView()).size() == 2);
        assertTrue(rows(pages.get(1).getView()).get(0).contains("智能制造创新团队"));
        ((ViewGroup) row(pages.get(1).getView(), 0)).getChildAt(0).performClick();
        assertEquals(TeamExpertActivity.class.getName(), startedClass(list));

        // A row that showed the named team, bound again to the unnamed one, drops the name.
        RecyclerView teams = ((MyRefreshRecyclerView) pages.get(1).getView().findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
        // A fresh holder bound to position 0 and then to position 1 mimics a recycled row.
        RecyclerView.ViewHolder recycled = teams.getAdapter().createViewHolder(teams, teams.getAdapter().getItemViewType(0));
        teams.getAdapter().bindViewHolder(recycled, 0);
        teams.getAdapter().bindViewHolder(recycled, 1);
        assertTrue(!text(recycled.itemView).contains("智能制造创新团队"));

        row(pages.get(1).getView(), 0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(pages.get(1).getView()).size() == 1);
        // One team record remains in the store after the delete.
        assertEquals(1, stored(15, me).size());

        // Both experts deleted before either removal is shown.
        row(pages.get(0).getView(), 0).findViewById(R.id.tv_delete).performClick();
        row(pages.get(0).getView(), 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(pages.get(0).getView()).isEmpty());
        assertTrue(stored(14, me).isEmpty());
    }
}
