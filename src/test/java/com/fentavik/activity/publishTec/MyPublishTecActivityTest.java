/*
 * Robolectric tests of the my-results screen, a view pager of four list pages. Helpers take a
 * page's fragment from the pager adapter, reach its inner RecyclerView and bind rows into fresh
 * holders to read their text. Tests cover each tab's rows, deleting after a confirm, editing a
 * draft, the refresh broadcast, the rejection reason screen with its help, modify and republish
 * actions, and the mobile check before publishing.
 */
package com.fentavik.activity.publishTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.adapter.FragmentListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MyPublishTecActivityTest extends ServerTestBase {

    private static View page(MyPublishTecActivity a, int page) {
        ViewPager pager = a.findViewById(R.id.vp_my_tec);
        return ((FragmentListAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static RecyclerView list(MyPublishTecActivity a, int page) {
        View root = page(a, page);
        return ((MyRefreshRecyclerView) root.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
    }

    private static int rows(MyPublishTecActivity a, int page) {
        RecyclerView.Adapter<?> adapter = list(a, page).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(MyPublishTecActivity a, int page, int position) {
        RecyclerView rv = list(a, page);
        // The RecyclerView itself is the parent and view type 0 is used.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // One second of looper time clears the repeat-tap guard; the idle after the click runs
        // what it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyPublishTecActivity open() {
        MyPublishTecActivity a = Robolectric.setupActivity(MyPublishTecActivity.class);
        // The screen counts as open once page 0 has any row.
        waitUntil(() -> rows(a, 0) > 0);
        return a;
    }

    /** Shows a tab; its page loads when first shown. */
    private static void show(MyPublishTecActivity a, int page) {
        ((ViewPager) a.findViewById(R.id.vp_my_tec)).setCurrentItem(page);
        waitUntil(() -> rows(a, page) > 0);
    }

    @Test
    public void listsEachStatusOnItsTabAndDeletesAfterAsking() {
        logIn();
        MyPublishTecActivity a = open();
        // A priced result shows the price as 50.0万元, its two transfer modes joined by two spaces,
        // and its maturity text.
        assertEquals("高效锂电池正极材料制备技术", text(row(a, 0, 0), R.id.tv_tec_name));
        assertEquals("50.0万元", text(row(a, 0, 0), R.id.tv_tec_price));
        assertEquals("整体转让  许可转让", text(row(a, 0, 0), R.id.tv_tran_mode));
        assertEquals("已有中试", text(row(a, 0, 0), R.id.tv_maturity));
        // show waits until each tab has rows, so pages 1 to 3 are loaded before they are read.
        show(a, 1);
        show(a, 2);
        show(a, 3);
        assertEquals(1, rows(a, 1));
        assertEquals("智能农业灌溉控制系统", text(row(a, 1, 0), R.id.tv_tec_name));
        assertEquals("工业废水膜处理工艺", text(row(a, 2, 0), R.id.tv_tec_name));
        assertEquals("芯片封装散热结构（草稿）", text(row(a, 3, 0), R.id.tv_tec_name));
        // A draft row shows its modify button with the common edit label.
        assertEquals(View.VISIBLE, row(a, 3, 0).findViewById(R.id.tv_modify).getVisibility());
        assertEquals(a.getString(R.string.common_edit), text(row(a, 3, 0), R.id.tv_modify));
        // a row bound to a priced result, then to the draft without transfers, shows no price
        RecyclerView drafts = list(a, 3);
        RecyclerView.ViewHolder holder = drafts.getAdapter().createViewHolder(drafts, 0);
        ((RecyclerView.Adapter) list(a, 0).getAdapter()).bindViewHolder(holder, 0);
        ((RecyclerView.Adapter) drafts.getAdapter()).bindViewHolder(holder, 0);
        assertEquals("", text(holder.itemView, R.id.tv_tec_price));

        tap(row(a, 1, 0).findViewById(R.id.tv_delete));
        // The right button of the prompt confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> rows(a, 1) == 0);
        // A fresh screen reloads from the server; page 1 ending on the empty view with no rows
        // shows the delete was stored.
        MyPublishTecActivity reopened = open();
        ((ViewPager) reopened.findViewById(R.id.vp_my_tec)).setCurrentItem(1);
        waitUntil(() -> page(reopened, 1).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(reopened, 1));
    }

    @Test
    public void editingADraftOpensThePublishScreenAndAPublishRefreshesTheReviewTab() {
        logIn();
        MyPublishTecActivity a = open();
        show(a, 1);
        show(a, 3);
        tap(row(a, 3, 0).findViewById(R.id.tv_modify));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishTecActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4, edit.getIntExtra("id", 0));
        assertEquals(1, edit.getIntExtra("isDraft", 0));
        // The draft opens the publish screen with id 4, isDraft 1 and type 3.
        assertEquals(3, edit.getIntExtra("type", 0));

        // With the server's results cleared, the broadcast of type 2 reloads the review tab to
        // zero rows while page 0 keeps its earlier row.
        server.clear("tecs");
        a.sendBroadcast(new Intent("action.key.refresh.my.tec.list").putExtra("type", 2));
        waitUntil(() -> rows(a, 1) == 0);
        assertEquals(1, rows(a, 0));
    }

    @Test
    public void aRejectedOnesReasonOffersHelpModifyAndRepublish() {
        logIn();
        MyPublishTecActivity a = open();
        show(a, 2);
        tap(row(a, 2, 0).findViewById(R.id.tv_look));
        Intent look = shadowOf(a).getNextStartedActivity();
        // The reason screen is built from the intent the look button started.
        LookReasonActivity reason = Robolectric.buildActivity(LookReasonActivity.class, look).setup().get();
        assertEquals("成果描述不完整，请补充主要技术指标后重新提交。", ((TextView) reason.findViewById(R.id.tv_reason)).getText().toString());
        // For this result the help line under the reason is visible.
        assertEquals(View.VISIBLE, reason.findViewById(R.id.ll_info_description).getVisibility());

        reason.findViewById(R.id.tv_info_description).performClick();
        Intent help = shadowOf(reason).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help link opens the web view titled 信息描述建议.
        assertEquals("信息描述建议", help.getStringExtra("title"));
        reason.findViewById(R.id.tv_modify).performClick();
        Intent modify = shadowOf(reason).getNextStartedActivity();
        assertEquals(PublishTecActivity.class.getName(), modify.getComponent().getClassName());
        assertTrue(modify.getBooleanExtra("com.fentavik.boolean", false));
        // Modify opens the publish screen in edit mode for result 3.
        assertEquals(3, modify.getIntExtra("id", 0));
        reason.findViewById(R.id.tv_republish).performClick();
        Intent republish = shadowOf(reason).getNextStartedActivity();
        // Republish opens it as a new result: the flag is false and no id is sent.
        assertFalse(republish.getBooleanExtra("com.fentavik.boolean", true));
        assertFalse(republish.hasExtra("id"));

        // a type that is neither result nor demand still shows the reason and opens nothing
        LookReasonActivity other = Robolectric.buildActivity(LookReasonActivity.class, look.putExtra("type", 2)).setup().get();
        assertEquals("成果描述不完整，请补充主要技术指标后重新提交。", ((TextView) other.findViewById(R.id.tv_reason)).getText().toString());
        other.findViewById(R.id.tv_modify).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void publishOpensThePublishScreenOrFirstBindsAMobile() {
        logIn();
        MyPublishTecActivity a = open();
        tap(a.findViewById(R.id.base_right_text));
        assertEquals(PublishTecActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After logging in as lina, a fresh screen makes publishing ask for a mobile first, with
        // type 3.
        waitUntil(logIn("lina", "123456")::isFinishing);
        MyPublishTecActivity b = Robolectric.setupActivity(MyPublishTecActivity.class);
        tap(b.findViewById(R.id.base_right_text));
        Intent bind = shadowOf(b).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(3, bind.getIntExtra("type", 0));
    }
}
