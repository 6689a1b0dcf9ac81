/*
 * Tests MainActivity's bottom tabs, read as the current item of the vp_main pager, and the title
 * bar that each tab shows. It also checks tab changes made by launch extras, onNewIntent and
 * broadcasts. The add button's publish menu is tested both logged out and logged in. Finally, the
 * unread count is followed from MessageStore to the badge on the my tab.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.publishDemand.PublishDemandActivity;
import com.fentavik.activity.publishTec.PublishTecActivity;
import com.ky.syntask.utils.MessageStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainActivityTest extends ServerTestBase {

    private static int tab(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idling after sending lets the registered receivers run before the test asserts anything.
     */
    private static void broadcast(MainActivity activity, Intent intent) {
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnHomeAndTheTabsTheExtraAndNewIntentsSwitch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, tab(activity));
        // With no saved channel and no location match, the home tab offers the city grid.
        waitUntil(() -> activity.findViewById(R.id.tv_main_title).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.city), text(activity.getWindow().getDecorView(), R.id.tv_main_title));
        // The city title belongs to the home tab.
        activity.findViewById(R.id.rb_main_res).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_main_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_main_res_bar).getVisibility());
        activity.findViewById(R.id.rb_main_home).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_main_title).getVisibility());
        // A back press while the city title shows hides it.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_main_title).getVisibility());

        activity.findViewById(R.id.rb_main_my).performClick();
        // The my tab is pager item 4.
        assertEquals(4, tab(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the my tab bind its logged-out name.
        assertEquals("未登录", text(activity.getWindow().getDecorView(), R.id.tv_my_fragment_showname));

        // The com.fentavik.int extra selects the tab, both through onNewIntent on a running
        // activity and through the launch intent below.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("com.fentavik.int", 2));
        assertEquals(2, tab(activity));

        MainActivity opened = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("com.fentavik.int", 3)).setup().get();
        assertEquals(3, tab(opened));
    }

    @Test
    public void theResourcesSearchOpensTheSearchPageOfTheKindShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A tab.change broadcast with type expert makes the search open with pageIndex 2 and
        // expertType 0; the demand type gives pageIndex 4.
        broadcast(activity, new Intent("action.key.tab.change").putExtra("type", "expert"));
        activity.findViewById(R.id.iv_main_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("pageIndex", -1));
        assertEquals(0, search.getIntExtra("expertType", -1));
        broadcast(activity, new Intent("action.key.tab.change").putExtra("type", "demand"));
        activity.findViewById(R.id.iv_main_search).performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("pageIndex", -1));
    }

    /** Taps the add button, then an entry of the publish menu it shows; the screen it starts. */
    private static String publish(MainActivity activity, int entry) {
        // The returned name belongs to the screen the entry started.
        activity.findViewById(R.id.tv_main_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The add button was just tapped, so waiting a second keeps the entry tap from being
        // dropped as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.getContentView().findViewById(entry).performClick();
        // Tapping an entry also closes the menu.
        assertFalse(menu.isShowing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theAddButtonsMenuOpensLoginWhenLoggedOutAndThePublishScreensWhenLoggedIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // While logged out, the entry opens the login screen instead of a publish screen.
        assertEquals(LoginActivity.class.getName(), publish(activity, R.id.tv_publish_result));

        logIn();
        assertEquals(PublishTecActivity.class.getName(), publish(activity, R.id.tv_publish_result));
        assertEquals(PublishDemandActivity.class.getName(), publish(activity, R.id.tv_publish_demand));
        assertEquals(OfflineActionActivity.class.getName(), publish(activity, R.id.tv_publish_action));
    }

    @Test
    public void theMessageTabsUnreadCountReachesTheMyTabOnResume() {
        // Logging in first lets the activity load the messages for a user.
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The message count arrives on a request thread, so the test waits until MessageStore
        // holds 2.
        waitUntil(() -> MessageStore.getAppraiseCount() == 2);
        // The badge reads the count on resume, so the activity is paused and resumed after the
        // count is stored.
        controller.pause().resume();
        View root = controller.get().getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_my_message_red_point_count).getVisibility());
        assertEquals("2", text(root, R.id.tv_my_message_red_point_count));
    }
}
