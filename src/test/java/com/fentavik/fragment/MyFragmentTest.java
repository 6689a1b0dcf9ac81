/*
 * Robolectric tests of the "my" tab, mostly hosted alone in a FragmentActivity as a pager would
 * show it. logInAs logs in through ServerTestBase, waits for the login screen to finish and hands
 * the tab the login result, after which the header, the rows shown and the screens each row opens
 * follow that account. tap clicks a view and consumes the next started intent. One test goes
 * through MainActivity to load the offline-activities page from the server, and the last checks
 * that training and grades open only for an account the server lists as a manager, with toasts for
 * other accounts and for no network.
 */
package com.fentavik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.OfflineActionActivity;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.action.MyActionKindListActivity;
import com.fentavik.activity.baseinfo.BaseInfoActivity;
import com.fentavik.activity.crowdsource.MyCrowdsourceListActivity;
import com.fentavik.activity.live.MyLiveListActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.publishDemand.MyPublishDemandActivity;
import com.fentavik.activity.publishTec.MyPublishTecActivity;
import com.fentavik.activity.setting.SettingActivity;
import com.fentavik.activity.train.MyGradeListActivity;
import com.fentavik.activity.train.MyTrainListActivity;
import com.keyi.middleplugin.nim.main.activity.MessageActivity;
import com.ky.syntask.config.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class MyFragmentTest extends ServerTestBase {
    private FragmentActivity host;
    private MyFragment fragment;

    /** The tab as a pager shows it. */
    private void open() {
        // commitNow attaches the fragment at once, so its view exists when the helpers read it.
        host = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private Intent tap(int id) {
        view(id).performClick();
        // Consumes the recorded intent, so the next call sees only what the next tap starts; null
        // when nothing was started.
        return shadowOf(host).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The login screen's result comes back to the tab as it does after gotoLogin. */
    private void logInAs(String account) {
        // The login screen finishing marks a completed login; only then is the tab told, so it
        // reads the new user.
        waitUntil(logIn(account, "123456")::isFinishing);
        fragment.onActivityResult(0, Activity.RESULT_OK, null);
    }

    @Test
    public void headerFollowsTheLoginAndOpensLoginOrBaseInfo() {
        open();
        assertEquals("未登录", ((TextView) view(R.id.tv_my_fragment_showname)).getText().toString());
        assertEquals(View.GONE, view(R.id.iv_edit_name).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_my_fragment_crowdsource).getVisibility());
        assertEquals(LoginActivity.class.getName(), screen(tap(R.id.iv_my_fragment_facephoto)));
        assertEquals(LoginActivity.class.getName(), screen(tap(R.id.tv_my_tec)));

        logInAs("demo");
        assertEquals("张明", ((TextView) view(R.id.tv_my_fragment_showname)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.iv_edit_name).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_my_fragment_crowdsource).getVisibility());
        assertEquals(BaseInfoActivity.class.getName(), screen(tap(R.id.tv_my_fragment_showname)));

        logInAs("lina");
        assertEquals("李娜", ((TextView) view(R.id.tv_my_fragment_showname)).getText().toString());
        assertEquals(View.GONE, view(R.id.ll_my_fragment_crowdsource).getVisibility());

        // The message badge the host sets.
        fragment.setRedPointCount(150);
        // A count of 150 is capped to "99+", and a count of 0 hides the badge.
        assertEquals("99+", ((TextView) view(R.id.tv_my_message_red_point_count)).getText().toString());
        fragment.setRedPointCount(0);
        assertEquals(View.GONE, view(R.id.tv_my_message_red_point_count).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() {
        open();
        assertEquals(SettingActivity.class.getName(), screen(tap(R.id.iv_setting)));
        assertEquals(AboutUsActivity.class.getName(), screen(tap(R.id.ll_my_fragment_about_ours)));
        Intent service = tap(R.id.ll_my_fragment_feedback);
        assertEquals(ServerActivity.class.getName(), screen(service));
        // The feedback row opens the service screen with the customer service address and the
        // title "服务".
        assertEquals(ApiConfig.getInstance().customerServiceUrl, service.getStringExtra("com.fentavik.string"));
        assertEquals("服务", service.getStringExtra("title"));

        logInAs("demo");
        assertEquals(MyPublishTecActivity.class.getName(), screen(tap(R.id.tv_my_tec)));
        assertEquals(MyPublishDemandActivity.class.getName(), screen(tap(R.id.tv_my_demand)));
        assertEquals(MyCrowdsourceListActivity.class.getName(), screen(tap(R.id.ll_my_fragment_crowdsource)));
        // The collect screen is opened by action name, not by class.
        assertEquals("com.fentavik.tjkjcg.ui.MyCollectActivity", tap(R.id.tv_my_collect).getAction());
        assertEquals(MyActionKindListActivity.class.getName(), screen(tap(R.id.ll_my_fragment_my_online_action)));
        assertEquals(OfflineActionActivity.class.getName(), screen(tap(R.id.ll_my_fragment_my_action)));
        assertEquals(MessageActivity.class.getName(), screen(tap(R.id.ll_my_fragment_my_messages)));
        assertEquals(MyLiveListActivity.class.getName(), screen(tap(R.id.ll_my_fragment_my_live)));
    }

    @Test
    public void myOfflineActivitiesFromTheMainScreenShowTheServersPageForTheUser() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_my_fragment_my_action).performClick();
        OfflineActionActivity page = Robolectric.buildActivity(OfflineActionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
        // logIn signs in as user 1, so the page address carries userId=1.
        assertEquals(ApiConfig.getInstance().partActListHomeUrl + "?userId=1", url);
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes the scanner return the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The page lists the two events this user joined and leaves out the other one.
            assertTrue(html.contains("新材料项目路演专场") && html.contains("智慧农业技术沙龙"));
            assertFalse(html.contains("技术合同登记实务培训"));
        }
    }

    @Test
    public void trainingAndGradesOnlyForManagers() {
        open();
        logInAs("demo");
        view(R.id.ll_my_fragment_train).performClick();
        // The start comes after a server check, so the test waits with peek, which leaves the
        // intent for the get that follows.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(MyTrainListActivity.class.getName(), screen(shadowOf(host).getNextStartedActivity()));
        view(R.id.ll_my_fragment_exam).performClick();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(MyGradeListActivity.class.getName(), screen(shadowOf(host).getNextStartedActivity()));

        logInAs("lina");
        view(R.id.ll_my_fragment_exam).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // This account is not a registered manager, so the grades row shows a toast instead of
        // opening a screen.
        assertEquals("很抱歉，您尚未登记平台技术经理人，请通过web端平台成功登记后再操作。", ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view(R.id.ll_my_fragment_train).performClick();
        // With no network the row toasts at once and starts nothing, so no wait is needed.
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
