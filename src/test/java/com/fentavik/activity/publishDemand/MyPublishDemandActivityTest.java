/*
 * Robolectric tests of the my-demands screen, whose view pager holds three list fragments, one per
 * demand state. Helpers reach each page's inner RecyclerView and bind rows into fresh holders, so
 * row text can be read whether or not the row is laid out. Tests cover what each state's row
 * shows, deleting after a confirm dialog, opening the reason and edit screens for a rejected
 * demand, feeding the edit result back, and the checks made before the publish screen opens.
 */
package com.fentavik.activity.publishDemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.publishTec.LookReasonActivity;
import com.sch.rfview.MyRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyPublishDemandActivityTest extends DemandTestSupport {

    /** The tab pages hold the states 1, 0, 2 in this order. */
    static void showTab(MyPublishDemandActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.vp_my_demand)).setCurrentItem(page);
    }

    private static RecyclerView list(MyPublishDemandActivity activity, int page) {
        // Relies on the fragment manager listing the pages in tab order, so index page is that
        // tab's fragment.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        // The refresh wrapper holds the real RecyclerView, which carries the adapter.
        return ((MyRefreshRecyclerView) fragment.getView().findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
    }

    static int rows(MyPublishDemandActivity activity, int page) {
        RecyclerView.Adapter adapter = list(activity, page).getAdapter();
        // A page without an adapter yet counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    static View row(MyPublishDemandActivity activity, int page, int position) {
        RecyclerView.Adapter adapter = list(activity, page).getAdapter();
        // A throwaway FrameLayout serves as parent and view type 0 is used; binding the position
        // then fills the holder's views the way the list would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(MyPublishDemandActivity activity, int page, int position, int id) {
        return ((TextView) row(activity, page, position).findViewById(id)).getText().toString();
    }

    private static MyPublishDemandActivity open() {
        MyPublishDemandActivity activity = Robolectric.setupActivity(MyPublishDemandActivity.class);
        // Page 0 shows state 1, which holds one demand for the default user, so one row means the
        // screen has loaded.
        waitUntil(() -> rows(activity, 0) == 1);
        return activity;
    }

    @Test
    public void eachTabListsTheDemandsInItsState() {
        logIn();
        MyPublishDemandActivity activity = open();
        assertEquals("我的需求", text(activity, R.id.base_title));
        assertEquals("寻求锂电池回收再利用技术", rowText(activity, 0, 0, R.id.tv_demand_title));
        // A state-1 row shows its budget with the 万元 unit, offers 查看详情 and hides delete.
        assertEquals("200万元", rowText(activity, 0, 0, R.id.tv_demand_price));
        assertEquals("查看详情", rowText(activity, 0, 0, R.id.tv_look));
        assertEquals(View.GONE, row(activity, 0, 0).findViewById(R.id.tv_delete).getVisibility());
        showTab(activity, 1);
        waitUntil(() -> rows(activity, 1) == 1);
        // The state-0 demand shows 面议 as its price and has the look button hidden.
        assertEquals("面议", rowText(activity, 1, 0, R.id.tv_demand_price));
        assertEquals(View.GONE, row(activity, 1, 0).findViewById(R.id.tv_look).getVisibility());
        showTab(activity, 2);
        waitUntil(() -> rows(activity, 2) == 1);
        assertEquals("农产品保鲜技术需求", rowText(activity, 2, 0, R.id.tv_demand_title));
        // For the rejected state the same button reads 查看原因.
        assertEquals("查看原因", rowText(activity, 2, 0, R.id.tv_look));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheDemand() throws Exception {
        logIn();
        MyPublishDemandActivity activity = open();
        showTab(activity, 1);
        waitUntil(() -> rows(activity, 1) == 1);
        row(activity, 1, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("确定要删除这条需求吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_content)).getText().toString());
        // The left prompt button cancels, so the row stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_left).performClick();
        assertEquals(1, rows(activity, 1));

        row(activity, 1, 0).findViewById(R.id.tv_delete).performClick();
        // The right button confirms; the row leaves the list and the server's state-0 list is
        // empty afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> rows(activity, 1) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(myDemands(0).isEmpty());
    }

    @Test
    public void aRejectedDemandOpensItsReasonAndItsEditComesBackToTheLists() {
        logIn();
        MyPublishDemandActivity activity = open();
        showTab(activity, 2);
        waitUntil(() -> rows(activity, 2) == 1);
        row(activity, 2, 0).findViewById(R.id.tv_look).performClick();
        Intent reason = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookReasonActivity.class.getName(), reason.getComponent().getClassName());
        // The reason screen gets the demand id, the rejection text and type 1.
        assertEquals(3, reason.getIntExtra("id", 0));
        assertEquals("需求描述过于简单，请补充技术指标。", reason.getStringExtra("com.fentavik.string"));
        assertEquals(1, reason.getIntExtra("type", 0));

        row(activity, 2, 0).findViewById(R.id.tv_modify).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDemandActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent marks editing with the boolean flag and carries id 3, isDraft 2 and type
        // 2, the values PublishDemandActivityTest rebuilds in editIntent.
        assertTrue(edit.getBooleanExtra("com.fentavik.boolean", false));
        assertEquals(3, edit.getIntExtra("id", 0));
        assertEquals(2, edit.getIntExtra("isDraft", 0));
        assertEquals(2, edit.getIntExtra("type", -1));

        // the edited demand leaves the rejected tab; the broadcast reloads the waiting tab
        PublishDemandActivity editor = Robolectric.buildActivity(PublishDemandActivity.class, edit).setup().get();
        waitUntil(() -> editor.findViewById(R.id.et_name) != null);
        // The loaded demand already passes step 1, so next moves on to the contact step.
        next(editor);
        editor.findViewById(R.id.tv_submit).performClick();
        waitUntil(editor::isFinishing);
        // Hands the editor's result code and intent back to the list screen as if the editor had
        // returned normally.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitUntil(() -> rows(activity, 2) == 0 && rows(activity, 1) == 2);
    }

    @Test
    public void publishChecksTheNetworkAndABoundMobile() {
        LoginActivity login = logIn("lina", "123456");
        // The account lina is sent to BindMobileActivity with type 3 instead of the publish
        // screen.
        waitUntil(login::isFinishing);
        MyPublishDemandActivity activity = Robolectric.setupActivity(MyPublishDemandActivity.class);
        tap(activity.findViewById(R.id.base_right_text));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(3, bind.getIntExtra("type", 0));

        // Logging in as the default user on the same activity is enough for the next tap to open
        // the publish screen.
        logIn();
        tap(activity.findViewById(R.id.base_right_text));
        assertEquals(PublishDemandActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap only toasts and starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(activity.findViewById(R.id.base_right_text));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
