/*
 * Robolectric tests drive the crowdsourced-demand screens against the test server from
 * ServerTestBase: the public list's filters, the detail screen and its chat, the user's own list,
 * and the two-step publish and edit form. The static helpers wrap view lookups, clicks that drain
 * the main looper, popup pickers and dialog confirmation, so each test reads as a series of user
 * actions. Lists and details load asynchronously, so tests poll with waitUntil before they assert,
 * and tests that need a signed-in user call logIn first. Publish and edit are checked end to end:
 * the publish screen's result intent is handed back to the list activity that asked for it.
 */
package com.fentavik.activity.crowdsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.protocol.data.mode.OrganizationInfo;
import com.netease.nim.uikit.api.P2PSessionActivity;
import com.sch.rfview.MyRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class CrowdsourceTest extends ServerTestBase {

    /**
     * The refresh widget wraps an inner RecyclerView, and the adapter lives on that inner view, so
     * every row lookup goes through it.
     */
    private static RecyclerView list(Activity a) {
        return ((MyRefreshRecyclerView) a.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /**
     * Before a layout pass the RecyclerView has created no view holders, so the list is measured
     * and laid out in a fixed 1000 by 5000 pixel box first. A position that falls outside that box
     * still has no holder, and the call would then throw.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The lookup starts at the decor view, so it finds ids anywhere in the window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Idling the main looper runs work posted by the click, such as showing a popup or dialog,
     * before the next lookup or assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the most recently shown popup is returned, so pick and filter must run right after the
     * click that opened it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the rows of a ScrollPickerDialog's columns (the later columns only) and confirms. */
    private static void pick(int... rows) {
        // Each child of the picker container is treated as a NumberPicker, and rows[i] is set on
        // child i in order.
        ViewGroup picker = popup().getContentView().findViewById(R.id.citypicker);
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) picker.getChildAt(i)).setValue(rows[i]);
        }
        popup().getContentView().findViewById(R.id.confirm).performClick();
    }

    /**
     * Opening the header's dropdown and clicking a position is how a filter is applied; position 0
     * puts the header back to its placeholder text and clears that filter.
     */
    private static void filter(Activity a, int header, int position) {
        click(a, header);
        ListView lv = popup().getContentView().findViewById(R.id.lv_filter);
        // performItemClick needs an item view, so one is built from the adapter without a view to
        // reuse.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * At least one row is awaited because the list arrives from the server after setup.
     */
    private static MyCrowdsourceListActivity openMyList() {
        MyCrowdsourceListActivity a = Robolectric.setupActivity(MyCrowdsourceListActivity.class);
        waitUntil(() -> rows(a) > 0);
        return a;
    }

    /** The screen the activity started, once its request is done. */
    private static Intent started(Activity a) {
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The looper is drained after the positive button so that a follow-on dialog, the time picker
     * after the date picker, is already showing when the next helper looks it up.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The area, type and money pickers are set to rows 6, 2 and 1; the publish test shows that
     * area row 6 reads 现代农业. The deadline is next year so it passes the past-time check. Month 2
     * is zero-based in updateDate, so the date is 5 March.
     */
    private static void fillStep1(Activity p) {
        type(p, R.id.et_name, "智能温室控制系统");
        type(p, R.id.et_descript, "温室环境自动控制。");
        type(p, R.id.et_effect, "节水30%");
        type(p, R.id.et_base, "已有试验温室");
        click(p, R.id.ll_demand_area);
        pick(6);
        click(p, R.id.ll_demand_type);
        pick(2);
        click(p, R.id.ll_money);
        pick(1);
        click(p, R.id.ll_end_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 5);
        confirmDialog();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 30);
        confirmDialog();
    }

    /**
     * et_name is typed again here as the contact name. The back-navigation test shows that step
     * one's name field still holds its own text afterwards.
     */
    private static void fillStep2(Activity p) {
        type(p, R.id.et_remarks, "尽快对接");
        type(p, R.id.et_unit, "天津农业科技公司");
        type(p, R.id.et_name, "刘洋");
        type(p, R.id.et_phone, "13800000009");
        type(p, R.id.et_post, "经理");
        type(p, R.id.et_business, "农业技术");
        click(p, R.id.ll_address);
        // The three address columns are set to rows 0, 0 and 1.
        pick(0, 0, 1);
    }

    /**
     * The server's public list has three demands. Area position 4 leaves one row, with 50-100万元.
     * Adding type position 4 leaves none. Clearing the area with position 0 leaves one 技术服务 row,
     * which shows that the two filters combine.
     */
    @Test
    public void publicListFiltersByFieldAndTypeAndARowOpensTheDetail() {
        CrowdsourceListActivity a = Robolectric.setupActivity(CrowdsourceListActivity.class);
        waitUntil(() -> rows(a) == 3);

        filter(a, R.id.tv_demand_area, 4);
        waitUntil(() -> rows(a) == 1);
        assertEquals("新能源", text(a, R.id.tv_demand_area));
        assertEquals("[PR250000001]新能源汽车电池热管理方案", text(row(a, 0), R.id.tv_title));
        assertEquals("50-100万元", text(row(a, 0), R.id.tv_money));

        filter(a, R.id.tv_demand_type, 4);
        waitUntil(() -> rows(a) == 0);
        filter(a, R.id.tv_demand_area, 0);
        waitUntil(() -> rows(a) == 1);
        assertEquals("需求领域", text(a, R.id.tv_demand_area));
        assertEquals("技术服务", text(row(a, 0), R.id.tv_demand_type));

        // A tap on a row starts the detail screen with that demand's id, here 4.
        row(a, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CrowdsourceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("id", 0));
    }

    /**
     * Demand 5 is shown with its fields. When logged out, chat starts LoginActivity; after logIn
     * and an OK result, the same tap opens a P2P session with account "3".
     */
    @Test
    public void detailShowsTheFieldsAndChatAsksForLoginThenOpensTheSession() {
        CrowdsourceDetailActivity d = start(CrowdsourceDetailActivity.class,
                new Intent().putExtra("id", 5));
        waitUntil(() -> "生物基可降解材料配方优化".equals(text(d, R.id.tv_title)));
        assertEquals("PR250000005", text(d, R.id.tv_code));
        assertEquals("进行中", text(d, R.id.tv_state));
        assertEquals("新材料", text(d, R.id.tv_demand_area));
        assertEquals("2025-12-15", text(d, R.id.tv_time));
        assertEquals("已有小试线", text(d, R.id.tv_base));

        click(d, R.id.tv_chat);
        Intent login = shadowOf(d).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        // Delivering an OK result stands for coming back from the login screen signed in.
        shadowOf(d).receiveResult(login, Activity.RESULT_OK, new Intent());
        click(d, R.id.tv_chat);
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals(P2PSessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("account"));
    }

    /**
     * Demand 1 belongs to the signed-in user, so chat is hidden. Demand 99 does not exist, so a
     * toast appears, and chat then starts nothing because no detail was loaded.
     */
    @Test
    public void chatIsHiddenOnOnesOwnDemandAndDoesNothingWithoutALoadedDetail() {
        logIn();
        CrowdsourceDetailActivity own = start(CrowdsourceDetailActivity.class, new Intent().putExtra("id", 1));
        waitUntil(() -> own.findViewById(R.id.tv_chat).getVisibility() == View.GONE);

        CrowdsourceDetailActivity missing = start(CrowdsourceDetailActivity.class, new Intent().putExtra("id", 99));
        waitUntil(() -> "众包需求不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(missing, R.id.tv_chat);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    /**
     * The user's list has four rows. Rejected row 2 shows its status in red with an edit button,
     * and published row 0 has none. Edit carries the demand id 3, the edit flag under
     * com.fentavik.boolean and the looked-up organization under com.fentavik.object. Publish
     * carries no edit flag.
     */
    @Test
    public void myListShowsCheckStatesAndPublishAndEditCheckTheOrganizationFirst() {
        logIn();
        MyCrowdsourceListActivity a = openMyList();
        assertEquals(4, rows(a));
        View rejected = row(a, 2);
        assertEquals("审核未通过", text(rejected, R.id.tv_status));
        assertEquals(a.getResources().getColor(R.color.red), ((TextView) rejected.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_edit).getVisibility());
        assertEquals("已发布", text(row(a, 0), R.id.tv_status));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_edit).getVisibility());

        rejected.findViewById(R.id.tv_edit).performClick();
        // started waits because the organization lookup finishes before the edit screen is
        // launched.
        Intent edit = started(a);
        assertEquals(3, edit.getIntExtra("id", 0));
        assertTrue(edit.getBooleanExtra("com.fentavik.boolean", false));
        assertEquals("天津科技成果转化中心", ((OrganizationInfo) edit.getSerializableExtra("com.fentavik.object")).companyname);

        click(a, R.id.base_right_button);
        Intent publish = started(a);
        assertEquals(PublishCrowdsourceActivity.class.getName(), publish.getComponent().getClassName());
        assertFalse(publish.hasExtra("com.fentavik.boolean"));
    }

    /**
     * With a null organization, each tap on next toasts the first empty required field. fills[i]
     * then fills that field, so the following tap moves to the next message. The last fill is
     * empty because the deadline is checked separately below.
     */
    @Test
    public void stepOneChecksEachRequiredFieldInTurn() {
        PublishCrowdsourceActivity p = start(PublishCrowdsourceActivity.class,
                new Intent().putExtra("com.fentavik.object", (OrganizationInfo) null));
        String[] messages = {"请输入1-50字的需求名称", "请输入1-2000字的需求详述", "请输入1-1000字的预期效果",
                "请输入1-1000字的现有基础", "请选择需求领域", "请选择需求类型", "请选择拟投资金", "请选择截止时间"};
        Runnable[] fills = {() -> type(p, R.id.et_name, "题目"), () -> type(p, R.id.et_descript, "详述"),
                () -> type(p, R.id.et_effect, "效果"), () -> type(p, R.id.et_base, "基础"),
                () -> { click(p, R.id.ll_demand_area); pick(0); }, () -> { click(p, R.id.ll_demand_type); pick(0); },
                () -> { click(p, R.id.ll_money); pick(0); }, () -> { }};
        for (int i = 0; i < messages.length; i++) {
            click(p, R.id.tv_next_step);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }

        // The date is confirmed as offered and the time set to 00:00. That must be rejected as
        // earlier than now, with the toast shown and the end-time text left empty.
        click(p, R.id.ll_end_time);
        confirmDialog();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 0);
        confirmDialog();
        assertEquals("时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(p, R.id.tv_end_time));
    }

    @Test
    public void publishWithOrganizationKeepsStepOneOnBackAndAppearsInMyList() {
        logIn();
        MyCrowdsourceListActivity a = openMyList();
        click(a, R.id.base_right_button);
        Intent request = started(a);
        PublishCrowdsourceActivity p = start(PublishCrowdsourceActivity.class, request);
        fillStep1(p);
        click(p, R.id.tv_next_step);
        // Step two shows the organization passed in by the list.
        assertEquals("天津科技成果转化中心", text(p, R.id.tv_organization));
        // Going back returns to step one with the entered name and picked area kept, so the form
        // is reused rather than rebuilt.
        click(p, R.id.base_back);
        assertEquals("智能温室控制系统", text(p, R.id.et_name));
        assertEquals("现代农业", text(p, R.id.tv_demand_area));
        click(p, R.id.tv_next_step);

        fillStep2(p);
        click(p, R.id.tv_save);
        // With an organization present, saving needs a technology manager.
        assertEquals("请选择技术经理人", ShadowToast.getTextOfLatestToast());
        click(p, R.id.ll_manager);
        pick(1);
        // Picking manager row 1 fills the phone field from that manager.
        assertEquals("13800000012", text(p, R.id.tv_phone));
        click(p, R.id.ll_service_type);
        pick(1);
        click(p, R.id.tv_save);
        waitUntil(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The publish result is fed back to the list, which reloads to five rows with the new
        // demand at the top, pending review.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        waitUntil(() -> rows(a) == 5);
        View added = row(a, 0);
        assertTrue(text(added, R.id.tv_title).endsWith("]智能温室控制系统"));
        assertEquals("待审核", text(added, R.id.tv_status));
        assertEquals("现代农业", text(added, R.id.tv_demand_area));
        assertEquals("技术咨询", text(added, R.id.tv_demand_type));
        assertEquals("合作服务", text(added, R.id.tv_service_way));
    }

    @Test
    public void editLoadsTheStoredDemandAndTheListShowsTheResubmittedRow() {
        logIn();
        MyCrowdsourceListActivity a = openMyList();
        row(a, 2).findViewById(R.id.tv_edit).performClick();
        Intent request = started(a);
        PublishCrowdsourceActivity p = start(PublishCrowdsourceActivity.class, request);
        // The edit form is filled from the stored demand once its request returns.
        waitUntil(() -> p.findViewById(R.id.et_name) != null);
        assertEquals("知识产权布局咨询", text(p, R.id.et_name));
        assertEquals("法律服务", text(p, R.id.tv_demand_area));
        assertEquals("技术咨询", text(p, R.id.tv_demand_type));
        assertEquals("10万元以下", text(p, R.id.tv_money));
        type(p, R.id.et_effect, "完成专利布局");
        type(p, R.id.et_base, "已有专利5项");
        click(p, R.id.tv_next_step);
        // Step two is prefilled with the stored unit and address.
        assertEquals("天津科技成果转化中心", text(p, R.id.et_unit));
        assertEquals("天津市,天津市,和平区", text(p, R.id.tv_address));

        type(p, R.id.et_remarks, "补充材料");
        click(p, R.id.ll_manager);
        pick(0);
        click(p, R.id.ll_service_type);
        pick(0);
        click(p, R.id.tv_save);
        waitUntil(p::isFinishing);

        // The list updates edited row 2 from the result: its status becomes pending and its edit
        // button is hidden. Reopening the list then shows that the server stored the change.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        View edited = row(a, 2);
        assertEquals("知识产权布局咨询", text(edited, R.id.tv_title));
        assertEquals("待审核", text(edited, R.id.tv_status));
        assertEquals("自行服务", text(edited, R.id.tv_service_way));
        assertEquals(View.GONE, edited.findViewById(R.id.tv_edit).getVisibility());

        MyCrowdsourceListActivity reopened = openMyList();
        assertEquals("待审核", text(row(reopened, 2), R.id.tv_status));
    }

    /**
     * With the organizations cleared on the server, the publish intent has no organization, step
     * two hides the service section, saving needs no manager, and the saved row's service way is
     * empty.
     */
    @Test
    public void withoutAnOrganizationStepTwoHasNoServiceSectionAndPublishes() {
        logIn();
        server.clear("organizations");
        MyCrowdsourceListActivity a = openMyList();
        click(a, R.id.base_right_button);
        Intent request = started(a);
        assertNull(request.getSerializableExtra("com.fentavik.object"));
        PublishCrowdsourceActivity p = start(PublishCrowdsourceActivity.class, request);
        fillStep1(p);
        click(p, R.id.tv_next_step);
        assertEquals(View.GONE, p.findViewById(R.id.ll_service_organization).getVisibility());
        fillStep2(p);
        click(p, R.id.tv_save);
        waitUntil(p::isFinishing);

        MyCrowdsourceListActivity reopened = openMyList();
        assertEquals("", text(row(reopened, 0), R.id.tv_service_way));
        assertTrue(text(row(reopened, 0), R.id.tv_title).endsWith("]智能温室控制系统"));
    }
}
