package com.fentavik.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.MainActivity;
import com.keyi.middleplugin.nim.main.fragment.ConversationFragment;
import com.ky.syntask.utils.MessageStore;
import com.ky.syntask.utils.TaskUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MessageFragmentTest extends ServerTestBase {
    private ActivityController<FragmentActivity> host;
    private MessageFragment fragment;

    /** Puts the messages tab in a host the way a pager shows its current page. */
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout tab = new FrameLayout(host.get());
        tab.setId(View.generateViewId());
        host.get().setContentView(tab);
        fragment = new MessageFragment();
        fragment.setUserVisibleHint(true);
        host.get().getSupportFragmentManager().beginTransaction().add(tab.getId(), fragment).commitNow();
        waitUntil(() -> conversation() != null && conversation().getView() != null);
    }

    /** A pager leaving the page and coming back to it: the tab's view is made again. */
    private void reopenPage() {
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    private ConversationFragment conversation() {
        return (ConversationFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.ll_message_container);
    }

    private View appraiseEntry() {
        return ((ViewGroup) conversation().getView()).getChildAt(0);
    }

    private ListView talks() {
        return (ListView) ((ViewGroup) conversation().getView()).getChildAt(1);
    }

    private String talkName(int position) {
        ViewGroup row = (ViewGroup) talks().getAdapter().getView(position, null, talks());
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static void waitForRequests() {
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TaskUtil.TaskThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openAsksForThePermissionsAndPlacesTheConversationListOnce() {
        logIn();
        open();
        ShadowActivity.PermissionsRequest request = shadowOf(host.get()).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(MessageFragment.permissions, request.requestedPermissions);

        ConversationFragment placed = conversation();
        reopenPage();
        waitForRequests();
        assertSame(placed, conversation());
    }

    @Test
    public void lastTalksAreStoredAndListed() {
        shadowOf(RuntimeEnvironment.application).grantPermissions(MessageFragment.permissions);
        logIn();
        open();
        waitUntil(() -> talks().getCount() == 2);
        assertEquals("李娜", talkName(0));
        assertEquals("王强", talkName(1));
        assertEquals(server.baseUrl() + "files/face.png", MessageStore.getFacePhoto("2"));
        assertNull(shadowOf(host.get()).getLastRequestedPermission());
    }

    @Test
    public void appraisalEntryShowsOnlyWhileTheCountIsAboveZero() {
        logIn();
        open();
        waitUntil(() -> appraiseEntry().getVisibility() == View.VISIBLE);
        assertEquals(2, MessageStore.getAppraiseCount());

        server.clear("appraises");
        host.pause().resume();
        waitUntil(() -> appraiseEntry().getVisibility() == View.GONE);
        assertEquals(0, MessageStore.getAppraiseCount());
    }

    /** Whether a view showing the text is on screen. */
    private static boolean shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.stream().anyMatch(View::isShown);
    }

    @Test
    public void theAppraisalEntryShowsOnTheFirstOpeningOfTheMessagesTab() {
        logIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitForRequests();
        main.findViewById(R.id.rb_main_message).performClick();
        waitUntil(() -> shown(main, "李娜"));
        assertTrue(shown(main, "评价消息"));
    }

    @Test
    public void failedRequestsKeepTheStoredCountAndReportTheError() {
        logIn();
        open();
        waitUntil(() -> appraiseEntry().getVisibility() == View.VISIBLE);

        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        host.pause().resume();
        reopenPage();
        waitForRequests();
        assertEquals(View.VISIBLE, appraiseEntry().getVisibility());
        assertEquals(2, MessageStore.getAppraiseCount());
        List<Intent> sent = shadowOf(RuntimeEnvironment.application).getBroadcastIntents();
        assertEquals("com.keyi.netexception", sent.get(sent.size() - 1).getAction());
        assertEquals(-1, sent.get(sent.size() - 1).getIntExtra("code", 0));
    }
}
