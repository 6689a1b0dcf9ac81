/*
 * Robolectric tests of the messages tab in MainActivity with a logged-in user and the test server.
 * start keeps the ActivityController so a test can later pause and resume the screen, and shown
 * searches the whole window for visible text after letting the main looper run. Opening the tab
 * must ask for the fragment's permissions and show the latest talks under the appraisal entry; a
 * resume reloads, and the entry goes away only when the server has no appraisals, not when
 * requests fail.
 */
package com.fentavik.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.MainActivity;
import com.ky.syntask.utils.TaskUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class MessageFragmentTest extends ServerTestBase {
    /**
     * Kept so the tests can pause and resume the same screen and trigger a reload.
     */
    private ActivityController<MainActivity> main;

    /** Starts the app and lets its first requests finish. */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForRequests();
    }

    private void openMessages() {
        main.get().findViewById(R.id.rb_main_message).performClick();
    }

    /** Whether a view showing the text is on screen. */
    private boolean shown(String text) {
        // Runs the main looper for 100 ms of clock time so posted and delayed UI updates land
        // before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> views = new ArrayList<>();
        main.get().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // isShown requires the view and all its ancestors to be visible, so text in a hidden tab
        // does not count.
        return views.stream().anyMatch(View::isShown);
    }

    private static void waitForRequests() {
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TaskUtil.TaskThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstOpeningAsksForThePermissionsAndShowsTheAppraisalEntryOverTheLastTalks() {
        logIn();
        start();
        openMessages();
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // The request must use code 100 and exactly the permissions the fragment declares.
        assertArrayEquals(MessageFragment.permissions, request.requestedPermissions);
        waitUntil(() -> shown("李娜") && shown("王强"));
        assertTrue(shown("评价消息"));

        server.clear("appraises");
        // Pausing and resuming reloads the tab; with the appraisals cleared the entry has to
        // disappear.
        main.pause().resume();
        waitUntil(() -> !shown("评价消息"));
    }

    @Test
    public void failedRequestsKeepTheAppraisalEntryAndShowTheError() {
        logIn();
        start();
        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        openMessages();
        waitForRequests();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failed load must leave the appraisal entry in place, both on first opening and after a
        // resume.
        assertTrue(shown("评价消息"));

        main.pause().resume();
        waitForRequests();
        assertTrue(shown("评价消息"));
    }
}
