/*
 * Robolectric tests for the live lists: the public list activity and its fragment, which both load
 * two lives, and the user's own list, which needs a session. Each check first waits with waitUntil
 * because rows appear only after setup, and each row is read as one string of title, state, start
 * time and organizer separated by spaces.
 */
package com.fentavik.activity.live;

import static com.fentavik.fragment.ResFragmentTest.row;
import static com.fentavik.fragment.ResFragmentTest.rows;
import static com.fentavik.fragment.ResFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.fragment.LiveListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class LiveListActivityTest extends ServerTestBase {

    @Test
    public void liveListShowsTheLivesAndARowOpensItsDetail() {
        LiveListActivity activity = Robolectric.setupActivity(LiveListActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> rows(root).size() == 2);
        assertEquals("直播列表", text(activity.findViewById(R.id.base_title)));
        assertEquals(Arrays.asList("科技成果转化政策解读直播 直播中 2025-09-18 15:00 天津市科学技术局",
                "技术经理人经验分享会 已结束 2025-06-10 14:00 天津市技术转移协会"), rows(root));

        // Index 1 is the second row; its click starts the detail screen with that live's id, here
        // "2" read back as a string extra.
        row(root, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("com.fentavik.int"));

        // The same fragment, hosted in a bare FragmentActivity, must load its two rows without the
        // list activity around it.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        LiveListFragment fragment = new LiveListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil(() -> rows(fragment.getView()).size() == 2);
    }

    @Test
    public void myLiveListAsksForLoginThenShowsTheUsersOwnLives() {
        MyLiveListActivity loggedOut = Robolectric.setupActivity(MyLiveListActivity.class);
        // Without a session the screen shows the empty view with a login prompt instead of rows.
        waitUntil(() -> loggedOut.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("请先登录", text(loggedOut.findViewById(R.id.no_data)));

        logIn();
        MyLiveListActivity activity = Robolectric.setupActivity(MyLiveListActivity.class);
        View root = activity.getWindow().getDecorView();
        // After logIn() only one live is listed, the first one of the public list.
        waitUntil(() -> rows(root).size() == 1);
        assertEquals("我的实况列表", text(activity.findViewById(R.id.base_title)));
        assertEquals("科技成果转化政策解读直播 直播中 2025-09-18 15:00 天津市科学技术局", rows(root).get(0));
    }
}
