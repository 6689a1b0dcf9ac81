/*
 * Robolectric tests of the home tab inside MainActivity, talking to the test server from
 * ServerTestBase. Each test can set a saved channel in MessageStore or a located city through a
 * system property before open starts the app, then waits for the async loads with waitUntil or
 * waitForRequests. The checks cover city matching and the city grid, the sections filled from home
 * data, the entries that start other screens or switch tabs, the hotline permission flow and error
 * toasts. Taps go through tap so the app's fast-click guard never drops them. The shadow clock,
 * shadowed connectivity and recorded intents link each step to the next.
 */
package com.fentavik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.ActionActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.PlatformDataActivity;
import com.fentavik.activity.PolicyH5Activity;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.crowdsource.CrowdsourceListActivity;
import com.fentavik.activity.train.TrainListActivity;
import com.fentavik.utils.ClickUtils;
import com.ky.syntask.utils.MessageStore;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class HomeFragmentTest extends ServerTestBase {

    /**
     * Both are set by open and read by every helper, so open must run before any of them.
     */
    private MainActivity host;
    private HomeFragment fragment;

    @After
    public void forgetLocation() {
        // Clears the located city after each test so a later test does not match a channel it did
        // not ask for.
        System.clearProperty("fentavik.location.city");
    }

    /** Starts the app on its home tab. */
    private void open() {
        host = Robolectric.setupActivity(MainActivity.class);
        // Assumes the home tab is the first fragment the main screen adds.
        fragment = (HomeFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /** The main screen's title over the home tab: its text while it shows, else null. */
    private String title() {
        TextView title = host.findViewById(R.id.tv_main_title);
        // Returns null while the title is hidden, so assertNull(title()) checks the home tab is
        // showing without the city title.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private ViewGroup actions() {
        return (ViewGroup) view(R.id.ll_action_item);
    }

    private GridView grid() {
        return (GridView) view(R.id.gv_city);
    }

    /** Taps a second after the guard's last tap, so it is not taken for a double tap. */
    private static void tap(View view) {
        // Calling the guard first sets its last tap to now, whatever earlier steps left there; the
        // one-second advance then puts the real tap outside the double-tap window.
        ClickUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void waitForRequests() {
        // Waits until no TaskUtil.TaskThread is alive, then runs the main looper so results those
        // threads posted are applied before the test asserts.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TaskUtil.TaskThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    private void saveChannel(String name) {
        // Every saved channel gets id 11; only the name differs between tests.
        MessageStore.saveCityMatchJson("{\"channelName\":\"" + name + "\",\"channelId\":\"11\"}");
    }

    @Test
    public void savedChannelIsShownAndPickingAnotherSavesAndAnnouncesIt() {
        saveChannel("北京");
        open();
        assertEquals("北京", text(fragment.getView(), R.id.tv_home_channel_name));
        assertNull(title());

        tap(view(R.id.tv_home_channel_name));
        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals(host.getString(R.string.city), title());
        waitUntil(() -> grid().getAdapter().getCount() == 2);
        // Clears earlier broadcasts so that index 0 and 1 below are the two the city pick sends,
        // in that order.
        shadowOf(RuntimeEnvironment.application).clearBroadcastIntents();
        // Position 0 of the server's city list is 天津; the pick must hide the grid, save the
        // channel and show the home page title-free.
        grid().performItemClick(null, 0, 0);
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals("天津", text(fragment.getView(), R.id.tv_home_channel_name));
        assertTrue(MessageStore.getCityMatchJson().contains("\"channelName\":\"天津\""));
        assertNull(title());
        List<Intent> sent = shadowOf(RuntimeEnvironment.application).getBroadcastIntents();
        assertEquals("action.refresh.collect.type", sent.get(0).getAction());
        assertEquals("action.refresh.my.live", sent.get(1).getAction());
    }

    @Test
    public void locatedCityIsMatchedToItsChannel() {
        System.setProperty("fentavik.location.city", "北京市");
        open();
        // The located 北京市 has to be matched and saved as the 北京 channel before the home data loads
        // its four actions.
        waitUntil(() -> MessageStore.getCityMatchJson().contains("北京"));
        assertEquals("北京", text(fragment.getView(), R.id.tv_home_channel_name));
        assertEquals(View.GONE, grid().getVisibility());
        waitUntil(() -> actions().getChildCount() == 4);
    }

    @Test
    public void aPullWhoseCityMatchFailsStopsSpinning() {
        System.setProperty("fentavik.location.city", "北京市");
        open();
        waitUntil(() -> MessageStore.getCityMatchJson().contains("北京"));
        // With no saved match and an unreachable server, the refresh's city match fails; the
        // spinner must still stop.
        MessageStore.saveCityMatchJson("");
        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.rv_home_list);
        refresh.setRefreshing(true);
        fragment.onRefresh();
        waitForRequests();
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void noMatchOffersTheCityGridAndThePickLoadsTheHomePage() {
        System.setProperty("fentavik.location.city", "上海市");
        open();
        waitUntil(() -> grid().getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals(View.GONE, view(R.id.rv_home_list).getVisibility());
        assertEquals(host.getString(R.string.city), title());
        // The saved match stays empty when 上海市 has no channel, which is why the grid is offered.
        assertEquals("", MessageStore.getCityMatchJson());

        // Position 1 in the grid is 北京.
        grid().performItemClick(null, 1, 1);
        assertTrue(MessageStore.getCityMatchJson().contains("\"channelName\":\"北京\""));
        assertEquals(View.VISIBLE, view(R.id.rv_home_list).getVisibility());
        waitUntil(() -> actions().getChildCount() == 4);
    }

    @Test
    public void homeDataFillsEverySection() {
        saveChannel("天津");
        open();
        waitUntil(() -> actions().getChildCount() == 4);
        BGABanner banner = (BGABanner) view(R.id.banner_qa_accordion);
        assertEquals(2, banner.getItemCount());
        ViewFlipper data = (ViewFlipper) view(R.id.filpper);
        assertEquals(2, data.getChildCount());
        assertEquals("326", text(data.getChildAt(1), R.id.tv_data_num1));
        assertEquals("共享大件", text(data.getChildAt(1), R.id.tv_data_title1));
        // The second number shows with a decimal, as the value reaches the view as a
        // floating-point number.
        assertEquals("385.0", text(data.getChildAt(1), R.id.tv_data_num2));
        assertEquals("2", text(data.getChildAt(1), R.id.tv_data_num3));
        ViewGroup deals = (ViewGroup) view(R.id.latest_transaction);
        assertEquals(2, deals.getChildCount());
        assertEquals("高镍正极材料技术许可", text(deals.getChildAt(0), R.id.tv_title));
        assertEquals("300", text(deals.getChildAt(0), R.id.tv_price));
        ViewGroup notices = (ViewGroup) view(R.id.notice_dynamic);
        assertEquals(4, notices.getChildCount());
        assertEquals("【通知】关于开展2025年度技术合同认定登记工作的通知", ((TextView) notices.getChildAt(0)).getText().toString());
        assertEquals("【动态】科技成果评价服务", ((TextView) notices.getChildAt(2)).getText().toString());
        assertEquals("2025中国（天津）科技成果交易会", text(actions().getChildAt(0), R.id.tv_action_title));
        assertEquals("主办：天津市科学技术局", text(actions().getChildAt(0), R.id.tv_action_content));
    }

    @Test
    public void withoutActivitiesTheOfflineListShowsAndPullingReloads() {
        saveChannel("天津");
        // With no fairs or contracts, the action area falls back to the three offline items and
        // the latest-transaction section hides.
        server.clear("fairs");
        server.clear("contracts");
        open();
        waitUntil(() -> actions().getChildCount() == 3);
        assertEquals("新材料项目路演专场", text(actions().getChildAt(0), R.id.tv_action_title));
        assertEquals("主办：天津市科技成果转化中心", text(actions().getChildAt(0), R.id.tv_action_content));
        assertEquals(View.GONE, view(R.id.ll_latest_transaction).getVisibility());

        tap(actions().getChildAt(0));
        Intent offline = started();
        assertEquals(com.fentavik.activity.OfflineActionActivity.class.getName(), offline.getComponent().getClassName());
        // The offline item opens the server page offline1 with the current user id as a query
        // value.
        assertEquals(server.baseUrl() + "page/offline1?userId=" + UserSession.getUserId(), offline.getStringExtra("com.fentavik.string"));

        // After offlines are cleared too, a pull leaves the action area empty and must stop the
        // spinner.
        server.clear("offlines");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.rv_home_list);
        refresh.setRefreshing(true);
        fragment.onRefresh();
        waitUntil(() -> actions().getChildCount() == 0);
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void entriesOpenTheirScreens() {
        saveChannel("天津");
        open();
        waitUntil(() -> actions().getChildCount() == 4);
        // Each pair is a view id and the screen its tap must start; the more link is tapped again
        // to read its type extra of 1.
        Object[][] entries = {{R.id.tv_search, SearchActivity.class}, {R.id.tv_train, TrainListActivity.class},
                {R.id.tv_crowdsource, CrowdsourceListActivity.class}, {R.id.tv_policy, PolicyH5Activity.class},
                {R.id.filpper, PlatformDataActivity.class}, {R.id.service_effectiveness, PlatformDataActivity.class},
                {R.id.tv_action_more, ActionActivity.class}};
        for (Object[] entry : entries) {
            tap(view((Integer) entry[0]));
            assertEquals(((Class) entry[1]).getName(), started().getComponent().getClassName());
        }
        tap(view(R.id.tv_action_more));
        assertEquals(1, started().getIntExtra("type", 0));

        tap(actions().getChildAt(1));
        Intent fair = started();
        assertEquals(FairDetailActivity.class.getName(), fair.getComponent().getClassName());
        // The fair id goes into the intent as a string, "2", unlike the notice id below, which is
        // an int.
        assertEquals("2", fair.getStringExtra("com.fentavik.fairId"));
        assertEquals("京津冀新材料技术对接会", fair.getStringExtra("com.fentavik.title"));

        ViewGroup notices = (ViewGroup) view(R.id.notice_dynamic);
        tap(notices.getChildAt(3));
        Intent notice = started();
        assertEquals(InformationDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("id", 0));
        assertEquals("service", notice.getStringExtra("type"));

        ViewGroup banner = ((BGABanner) view(R.id.banner_qa_accordion)).getViewPager();
        // The banner's pager is measured before its page children are read.
        banner.measure(0, 0);
        tap(banner.getChildAt(0));
        Intent ad = started();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/hall", ad.getStringExtra("com.fentavik.string"));

        // No active network makes the banner's tap show the network error toast instead of opening
        // a page.
        noNetwork();
        // the other picture: the banner itself drops a second tap on a picture within a second
        tap(banner.getChildAt(1));
        assertEquals(host.getString(R.string.exception_net_error), ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    private void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's network check sees as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void shortcutsOpenTheirResourcesPageAndTheInformationTab() {
        saveChannel("天津");
        open();
        ViewPager tabs = host.findViewById(R.id.vp_main);
        ResFragment res = (ResFragment) host.getSupportFragmentManager().getFragments().get(1);
        int[] ids = {R.id.tv_result, R.id.tv_expert, R.id.tv_demand, R.id.tv_service};
        // Each shortcut must switch to tab 1 and move the resources page to the matching index,
        // e.g. tv_expert to page 2.
        int[] pages = {0, 2, 3, 4};
        for (int i = 0; i < ids.length; i++) {
            tap(view(ids[i]));
            // The tab switch is posted, so the looper runs before the tab and page are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, tabs.getCurrentItem());
            assertEquals(pages[i], res.getCurrentPage());
        }
        tap(view(R.id.ll_info_center));
        shadowOf(Looper.getMainLooper()).idle();
        // The information centre is tab 3.
        assertEquals(3, tabs.getCurrentItem());
    }

    @Test
    public void theHotlineDialsWhenTheCallIsPermittedAndOnceItIs() {
        saveChannel("天津");
        open();
        tap(view(R.id.tv_call_phone));
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // The request goes through the host activity, which adds its own bits above the low 16;
        // those low bits hold the code 101.
        assertEquals(101, request.requestCode & 0xffff);
        // Robolectric records the permission request as a started intent, which has to be read off
        // here so the next started() returns the dial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests itself, so the grant is delivered to the
        // host by hand.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02200001234", dial.getDataString());

        tap(view(R.id.tv_call_phone));
        // With the permission already granted, a second tap dials straight away.
        assertEquals("tel:02200001234", started().getDataString());

        // Taken back, and asked for while a request is open: the empty answer dials nothing.
        shadowOf(RuntimeEnvironment.application).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(view(R.id.tv_call_phone));
        assertNull(started());
    }

    @Test
    public void withoutNetworkTheEntriesToastAndFailedLoadsReportTheError() {
        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        saveChannel("天津");
        open();
        waitForRequests();
        // Loads against the unreachable server end in the network failure toast.
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        noNetwork();
        for (int id : new int[]{R.id.tv_train, R.id.tv_crowdsource, R.id.tv_policy}) {
            // Resetting the toasts means each check reads only the toast from this tap.
            ShadowToast.reset();
            tap(view(id));
            assertEquals(host.getString(R.string.exception_net_error), ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
    }
}
