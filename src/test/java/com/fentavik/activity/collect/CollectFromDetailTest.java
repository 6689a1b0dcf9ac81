/*
 * Runs one shared flow for four resource kinds; the tests differ only by tab id, fragment class,
 * MyCollectActivity grid cell and expected name. start turns an intent that Robolectric merely
 * recorded into a real activity of the class named in its component, which lets the flow continue
 * from screen to screen. tap idles a second before each click, so repeated taps on the collect
 * icon are spaced apart.
 */
package com.fentavik.activity.collect;

import static com.fentavik.fragment.ResFragmentTest.fragments;
import static com.fentavik.fragment.ResFragmentTest.row;
import static com.fentavik.fragment.ResFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.AchievementListFragment;
import com.fentavik.fragment.ResCollegeFragment;
import com.fentavik.fragment.ResDemandFragment;
import com.fentavik.fragment.ResTecServiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** An item opened from the resources tab is collected on its detail screen and lands in its collected list. */
public class CollectFromDetailTest extends ServerTestBase {

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static boolean collected(Activity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collect)).getDrawable())
                .getCreatedFromResId() == R.drawable.collection_selected;
    }

    private static String count(GridView grid, int cell) {
        // Passing a null convertView builds a fresh cell from the adapter's current data, so
        // polling sees the count change.
        return ((TextView) grid.getAdapter().getView(cell, null, grid).findViewById(R.id.tv_collect_type_count)).getText().toString();
    }

    /**
     * From MainActivity's resources tab, opens the page's first item and collects it after logging
     * in (a second tap uncollects, a third collects again); 我的收藏 counts it and opens its list,
     * whose row opens it as collected, then the row's delete removes it from the list and the count.
     */
    private void collectsFromTheResourcesTab(int tab, Class<? extends Fragment> page, int cell, String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_res).performClick();
        main.findViewById(tab).performClick();
        View items = fragments(main.getSupportFragmentManager(), page).get(0).getView();
        waitUntil(() -> !rows(items).isEmpty());
        row(items, 0).performClick();
        Activity detail = start(started(main));
        // Waits until the latest dialog is no longer showing before touching the detail screen.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        View icon = detail.findViewById(R.id.iv_collect);
        tap(icon);
        // The first tap, made while logged out, starts LoginActivity instead of collecting.
        assertEquals(LoginActivity.class.getName(), started(detail).getComponent().getClassName());
        logIn();
        tap(icon);
        waitUntil(() -> collected(detail));
        tap(icon);
        waitUntil(() -> !collected(detail));
        tap(icon);
        waitUntil(() -> collected(detail));

        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        MyCollectActivity overview = controller.get();
        GridView grid = overview.findViewById(R.id.gv_collect_type);
        // The cells used are 0 for results, 1 for colleges, 3 for demands and 4 for providers;
        // after the three taps the kind's cell counts one item.
        waitUntil(() -> "1".equals(count(grid, cell)));
        tap(grid.getAdapter().getView(cell, null, grid).findViewById(R.id.ll_collect_type));
        Activity list = start(started(overview));
        View root = list.getWindow().getDecorView();
        waitUntil(() -> rows(root).size() == 1);
        assertTrue(rows(root).get(0).contains(name));
        ((ViewGroup) row(root, 0)).getChildAt(0).performClick();
        Activity again = start(started(list));
        assertEquals(detail.getClass(), again.getClass());
        waitUntil(() -> collected(again));

        row(root, 0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(root).isEmpty());
        // The overview is paused and resumed so it reloads its counts; the kind's count then drops
        // back to 0.
        controller.pause().resume();
        waitUntil(() -> "0".equals(count(grid, cell)));
    }

    @Test
    public void resultIsCollectedFromItsDetail() throws Exception {
        collectsFromTheResourcesTab(R.id.tv_achievements, AchievementListFragment.class, 0, "高效锂电池正极材料制备技术");
    }

    @Test
    public void collegeIsCollectedFromItsDetail() throws Exception {
        collectsFromTheResourcesTab(R.id.tv_college, ResCollegeFragment.class, 1, "天津大学");
    }

    @Test
    public void demandIsCollectedFromItsDetail() throws Exception {
        collectsFromTheResourcesTab(R.id.tv_requirement, ResDemandFragment.class, 3, "寻求锂电池回收再利用技术");
    }

    @Test
    public void providerIsCollectedFromItsDetail() throws Exception {
        collectsFromTheResourcesTab(R.id.tv_service, ResTecServiceFragment.class, 4, "天津知识产权服务中心");
    }
}
