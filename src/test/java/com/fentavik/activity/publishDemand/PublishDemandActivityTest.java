/*
 * Robolectric tests of the demand publishing form, driven through the DemandTestSupport helpers. A
 * new demand goes from step 1 straight to the contact step, is submitted, lands on the record
 * screen and reaches both the server and an already open my-demands list. Other tests walk the
 * checks in the order the form makes them, the back key between steps, and editing a rejected
 * demand opened with the extras the list uses.
 */
package com.fentavik.activity.publishDemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.protocol.data.mode.MyDemandInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PublishDemandActivityTest extends DemandTestSupport {

    private static boolean onStep3(Activity activity) {
        // The submit button is looked up to tell that the contact step is showing.
        return activity.findViewById(R.id.tv_submit) != null;
    }

    @Test
    public void publishingANewDemandShowsTheRecordAndRefreshesMyDemands() throws Exception {
        logIn();
        // The list is opened and its waiting tab loaded first, so the refresh after submitting can
        // be seen there.
        MyPublishDemandActivity myDemands = Robolectric.setupActivity(MyPublishDemandActivity.class);
        MyPublishDemandActivityTest.showTab(myDemands, 1);
        waitUntil(() -> MyPublishDemandActivityTest.rows(myDemands, 1) == 1);

        PublishDemandActivity activity = Robolectric.setupActivity(PublishDemandActivity.class);
        assertEquals("发布需求", text(activity, R.id.base_title));
        fillStep1(activity, "固态电池电解质技术需求");
        // A full step 1 gives no toast, and the form then shows the contact step.
        assertEquals(null, next(activity));
        assertTrue(onStep3(activity));
        // Contact name and phone come filled in from the logged-in user.
        assertEquals("张明", text(activity, R.id.et_contact));
        assertEquals("13800000001", text(activity, R.id.tv_phone));
        assertEquals("提交审核", text(activity, R.id.tv_submit));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_save).getVisibility());
        activity.findViewById(R.id.tv_submit).performClick();

        waitUntil(() -> activity.findViewById(R.id.tv_republish) != null);
        assertEquals("发布记录", text(activity, R.id.base_title));
        // The server's state-0 list now starts with the new demand.
        assertEquals("固态电池电解质技术需求", myDemands(0).get(0));
        waitUntil(() -> MyPublishDemandActivityTest.rows(myDemands, 1) == 2);
        // The refreshed waiting tab lists the new demand first, its budget of 80 shown as 80万元.
        assertEquals("固态电池电解质技术需求", MyPublishDemandActivityTest.rowText(myDemands, 1, 0, R.id.tv_demand_title));
        assertEquals("80万元", MyPublishDemandActivityTest.rowText(myDemands, 1, 0, R.id.tv_demand_price));
    }

    @Test
    public void eachStepChecksItsInputAndBackKeepsWhatWasTyped() {
        logIn();
        PublishDemandActivity activity = Robolectric.setupActivity(PublishDemandActivity.class);
        // Each press of next reports the first missing field, in the order name, industry, demand
        // type, description, budget, end date, public choice.
        assertEquals("请输入1-50字的需求名称", next(activity));
        type(activity, R.id.et_name, "固态电池电解质技术需求");
        assertEquals("请选择行业类别", next(activity));
        addIndustry(activity, "新材料", "新能源材料");
        addIndustry(activity, "新材料", "新能源材料");
        // Adding the same industry twice toasts and keeps a single tag.
        assertEquals("您已添加了该行业", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.wll_industry_type_item)).getChildCount());
        assertEquals("请选择需求类型", next(activity));
        activity.findViewById(R.id.ll_demand_type).performClick();
        pickRow(1);
        assertEquals("请输入需求描述", next(activity));
        type(activity, R.id.et_introduction, "寻找固态电池电解质技术");
        assertEquals("请输入预算金额", next(activity));
        // Marking the budget negotiable passes the budget check without an amount.
        activity.findViewById(R.id.tv_negotiable).performClick();
        assertEquals("请选择截止日期", next(activity));
        pickEndDate(activity);
        assertEquals("请选择是否公开", next(activity));
        activity.findViewById(R.id.ll_public_type).performClick();
        pickRow(1);
        next(activity);
        assertTrue(onStep3(activity));

        type(activity, R.id.et_contact, "张");
        ShadowToast.reset();
        activity.findViewById(R.id.tv_submit).performClick();
        // One character is below the 2-8 contact range; the two-character unit checked next is
        // below the 4-20 range.
        assertEquals("请输入2-8字的联系人", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_contact, "张明");
        type(activity, R.id.et_unit, "天津");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入4-20字的单位名称", ShadowToast.getTextOfLatestToast());

        // Back on the contact step returns to step 1 with every choice kept; the budget stays
        // empty because negotiable was chosen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> activity.findViewById(R.id.tv_next_step) != null);
        assertEquals("固态电池电解质技术需求", text(activity, R.id.et_name));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.wll_industry_type_item)).getChildCount());
        assertEquals("成果转化或技术需求", text(activity, R.id.tv_demand_type));
        assertEquals("不公开", text(activity, R.id.tv_public_type));
        assertEquals("", text(activity, R.id.et_budget));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on step 1 leaves the screen.
        assertTrue(activity.isFinishing());
    }

    /** As MyPublishDemandFragment opens it for a rejected demand. */
    private static Intent editIntent(int id) {
        return new Intent().putExtra("com.fentavik.boolean", true).putExtra("id", id)
                .putExtra("isDraft", 2).putExtra("editPos", 0).putExtra("type", 2);
    }

    @Test
    public void editingLoadsTheDemandIntoTheStepsAndSubmitsItWithItsId() throws Exception {
        logIn();
        PublishDemandActivity activity = Robolectric.buildActivity(PublishDemandActivity.class, editIntent(3)).setup().get();
        waitUntil(() -> activity.findViewById(R.id.et_name) != null);
        // Demand 3 loads into step 1 with its name, one industry tag, type, budget, end date and
        // public choice.
        assertEquals("农产品保鲜技术需求", text(activity, R.id.et_name));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.wll_industry_type_item)).getChildCount());
        assertEquals("成果转化或技术需求", text(activity, R.id.tv_demand_type));
        assertEquals("50", text(activity, R.id.et_budget));
        assertEquals("2025-10-31", text(activity, R.id.tv_end_time));
        assertEquals("公开", text(activity, R.id.tv_public_type));
        type(activity, R.id.et_introduction, "果蔬冷链保鲜，货架期延长一倍以上。");
        next(activity);
        // When editing, the submit button reads 提交修改 and save is hidden.
        assertEquals("提交修改", text(activity, R.id.tv_submit));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_save).getVisibility());
        activity.findViewById(R.id.tv_submit).performClick();

        waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result uses the key isdraft, unlike the isDraft extra it was opened with, and
        // returns the edit position and the changed demand.
        assertEquals(2, result.getIntExtra("isdraft", 0));
        assertEquals(2, result.getIntExtra("type", -1));
        assertEquals(0, result.getIntExtra("editPos", -1));
        assertEquals(3, ((MyDemandInfo) result.getSerializableExtra("com.fentavik.object")).id);
        // On the server the demand moved from the rejected state 2 to state 0.
        assertTrue(myDemands(0).contains("农产品保鲜技术需求"));
        assertTrue(myDemands(2).isEmpty());

        // someone else's demand: the server refuses and the screen stays on the form
        PublishDemandActivity other = Robolectric.buildActivity(PublishDemandActivity.class, editIntent(5)).setup().get();
        waitUntil(() -> other.findViewById(R.id.et_name) != null);
        next(other);
        other.findViewById(R.id.tv_submit).performClick();
        // The refusal arrives after the tap, so the test waits for its toast.
        waitUntil(() -> "要修改的内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!other.isFinishing());
    }
}
