/*
 * Tests ActionActivity in online mode (type 0) and offline mode (type 1), and tests
 * AllActionActivity, against the seeded server. Rows are read by binding them through the list's
 * own adapter, not from laid-out children. A filter is chosen by clicking its header text and then
 * an item or picker in the latest popup. Each change is awaited by row count or by the empty view,
 * because loading runs on request threads. The public static helpers are also imported by
 * InformationPagesTest.
 */
package com.fentavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.activity.hall.AllActionActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.RegionPicker;
import com.ky.syntask.config.ApiConfig;
import com.sch.rfview.MyRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActionActivityTest extends ServerTestBase {

    /**
     * root must contain the MyRefreshRecyclerView; if it does not, findViewById returns null and
     * the call throws.
     */
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(View root) {
        return ((MyRefreshRecyclerView) root.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView().getAdapter();
    }

    public static int rows(View root) {
        // A list with no adapter yet counts as zero rows, so waitUntil can poll before loading has
        // set one.
        return adapter(root) == null ? 0 : adapter(root).getItemCount();
    }

    /** The row at position, bound by the list's own adapter. */
    public static View row(View root, int position) {
        RecyclerView list = ((MyRefreshRecyclerView) root.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
        // A fresh holder of view type 0, bound to position and never attached to the list, so
        // reading or clicking it leaves the list's own children alone.
        RecyclerView.ViewHolder holder = adapter(root).onCreateViewHolder(list, 0);
        adapter(root).onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static Intent next(Activity activity) {
        // The shadow hands out each started intent once, so consecutive calls return successive
        // starts and null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View root(Activity activity) {
        return activity.findViewById(R.id.fl_action_content);
    }

    private static PopupWindow popup() {
        // Returns the newest popup anywhere in the application, so the header click must come just
        // before it is read.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks position in the latest filter popup. */
    private static void pick(int position) {
        PopupWindow popup = popup();
        ListView list = popup.getContentView().findViewById(R.id.comListView);
        // The position also serves as the item id, and no item view is passed.
        list.performItemClick(null, position, position);
    }

    @Test
    public void onlineFairsFilterByStateAndOpenTheirDetail() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // The online seed holds four fairs.
        waitUntil(() -> rows(root(activity)) == 4);
        assertEquals("2025中国（天津）科技成果交易会", text(row(root(activity), 0), R.id.tv_fair_title));
        assertEquals("报名中", text(row(root(activity), 0), R.id.tv_fair_status));

        activity.findViewById(R.id.tv_state).performClick();
        // Picking popup item 2 leaves one fair, and its detail intent later carries status 3, a
        // different number from the popup position.
        pick(2);
        waitUntil(() -> rows(root(activity)) == 1);
        assertEquals("即将开始", text(root(activity), R.id.tv_state));
        assertEquals("京津冀新材料技术对接会", text(row(root(activity), 0), R.id.tv_fair_title));

        row(root(activity), 0).performClick();
        Intent detail = next(activity);
        assertEquals(FairDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The fair id travels as a String, while the status travels as an int.
        assertEquals("2", detail.getStringExtra("com.fentavik.fairId"));
        assertEquals(3, detail.getIntExtra("com.fentavik.status", 0));
        FairDetailActivity page = Robolectric.buildActivity(FairDetailActivity.class, detail).setup().get();
        // The detail page loads fairDetailUrl with the id appended.
        assertEquals(ApiConfig.getInstance().fairDetailUrl + "2",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());

        activity.findViewById(R.id.iv_service).performClick();
        assertEquals(ServerActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void offlineActivitiesFilterByRegionTypeAndState() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        waitUntil(() -> rows(root(activity)) == 3);
        assertEquals("主办：天津市科技成果转化中心", text(row(root(activity), 0), R.id.tv_unit));
        assertEquals("免费", text(row(root(activity), 0), R.id.tv_offline_price));
        // a row showing an activity's picture, bound again to one without, drops the picture
        RecyclerView.ViewHolder holder = adapter(root(activity)).onCreateViewHolder(
                ((MyRefreshRecyclerView) root(activity).findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView(), 0);
        ImageView image = holder.itemView.findViewById(R.id.iv_offline_img);
        adapter(root(activity)).onBindViewHolder(holder, 0);
        waitUntil(() -> image.getDrawable() != null);
        adapter(root(activity)).onBindViewHolder(holder, 2);
        assertEquals("智慧农业技术沙龙", text(holder.itemView, R.id.tv_offline_title));
        assertNull(image.getDrawable());

        activity.findViewById(R.id.tv_region).performClick();
        View region = popup().getContentView();
        ((RegionPicker) region.findViewById(R.id.region_picker)).setRegion("北京市", "北京市");
        region.findViewById(R.id.confirm).performClick();
        waitUntil(() -> rows(root(activity)) == 1);
        assertEquals("北京市", text(root(activity), R.id.tv_region));

        activity.findViewById(R.id.tv_region).performClick();
        region = popup().getContentView();
        ((RegionPicker) region.findViewById(R.id.region_picker)).setRegion("全部", "全部");
        region.findViewById(R.id.confirm).performClick();
        waitUntil(() -> rows(root(activity)) == 3);
        assertEquals("地区", text(root(activity), R.id.tv_region));

        activity.findViewById(R.id.tv_act_type).performClick();
        // The type and state filters combine: type item 1 leaves one row, and state item 2 then
        // leaves none.
        pick(1);
        waitUntil(() -> rows(root(activity)) == 1);
        assertEquals("项目路演", text(root(activity), R.id.tv_act_type));
        activity.findViewById(R.id.tv_state).performClick();
        pick(2);
        // This waits on the empty view rather than on a row count of 0, since 0 is also what a
        // list with no adapter reports.
        waitUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(root(activity)));
    }

    @Test
    public void offlineRowOpensItsPageAndPublishingNeedsLoginAndMobile() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        waitUntil(() -> rows(root(activity)) == 3);
        // The click listener sits on the ll_item child, not on the row view.
        row(root(activity), 0).findViewById(R.id.ll_item).performClick();
        Intent page = next(activity);
        assertEquals(OfflineActionActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server base URL plus the page path, and the userId is empty while
        // logged out.
        assertEquals(server.baseUrl() + "page/offline1?userId=", page.getStringExtra("com.fentavik.string"));
        OfflineActionActivity web = Robolectric.buildActivity(OfflineActionActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("com.fentavik.string"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

        // Publishing while logged out opens the login screen.
        activity.findViewById(R.id.tv_publish_action).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

        // The login activity finishes only once the login request has succeeded, so this wait
        // covers the whole round trip.
        waitUntil(logIn("lina", "123456")::isFinishing);
        activity.findViewById(R.id.tv_publish_action).performClick();
        Intent bind = next(activity);
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // With the lina account the publish button asks to bind a mobile number instead, passing
        // type 3.
        assertEquals(3, bind.getIntExtra("type", 0));

        logIn();
        activity.findViewById(R.id.tv_publish_action).performClick();
        // Once the demo account is logged in, the publish page opens with userId=1.
        assertTrue(next(activity).getStringExtra("com.fentavik.string").endsWith("publishActHome?userId=1"));
    }

    @Test
    public void allActionsListsFairsAndItsServiceButtonPassesTheHallPage() {
        AllActionActivity activity = Robolectric.setupActivity(AllActionActivity.class);
        View root = activity.findViewById(R.id.ll_all_action);
        // The list here lives under ll_all_action and holds the same four fairs.
        waitUntil(() -> rows(root) == 4);
        activity.findViewById(R.id.iv_top).performClick();
        activity.findViewById(R.id.iv_service).performClick();
        Intent service = next(activity);
        assertEquals(ServerActivity.class.getName(), service.getComponent().getClassName());
        // The service button passes the hall service URL and its title on to ServerActivity.
        assertEquals(ApiConfig.getInstance().serviceUrl, service.getStringExtra("com.fentavik.string"));
        assertEquals("服务", service.getStringExtra("title"));
    }
}
