/*
 * Tests action registration against the server. The first test goes from the my-actions list into
 * RegistActionActivity, adds a project through AddProjectActivity, deletes one behind a confirm
 * prompt and submits. The second test covers a demand registration, and the third checks that
 * empty registrations are refused. Row, text and next-intent helpers come from ActionActivityTest;
 * confirmPrompt acts on whichever dialog was shown last.
 */
package com.fentavik.activity.action;

import static com.fentavik.activity.ActionActivityTest.next;
import static com.fentavik.activity.ActionActivityTest.row;
import static com.fentavik.activity.ActionActivityTest.rows;
import static com.fentavik.activity.ActionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistActionActivityTest extends ServerTestBase {

    /**
     * Opens registration for fair "1". The tests use action type 1 for projects and 2 for demands,
     * as the two empty-submit toasts show.
     */
    private static RegistActionActivity open(int actionType) {
        return Robolectric.buildActivity(RegistActionActivity.class, new Intent()
                .putExtra("com.fentavik.fairId", "1").putExtra("actionType", actionType)).setup().get();
    }

    private static ViewGroup group(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void confirmPrompt() {
        // A delete goes ahead only after this right-hand prompt button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
    }

    @Test
    public void myActionsRegisterProjectsWithAddDeleteAndSubmit() {
        logIn();
        MyActionKindListActivity kinds = Robolectric.setupActivity(MyActionKindListActivity.class);
        View list = kinds.findViewById(R.id.fl_my_action_content);
        // The server lists two actions, and the first one's tv_regist label is 项目报名.
        waitUntil(() -> rows(list) == 2);
        assertEquals("项目报名", text(row(list, 0), R.id.tv_regist));
        row(list, 0).findViewById(R.id.tv_regist).performClick();
        Intent regist = next(kinds);
        assertEquals("1", regist.getStringExtra("com.fentavik.fairId"));

        RegistActionActivity activity = Robolectric.buildActivity(RegistActionActivity.class, regist).setup().get();
        View content = activity.findViewById(R.id.fl_regist_content);
        // The header group is created only after loading, so it is null until then; both it and
        // the single row are awaited.
        waitUntil(() -> group(activity, R.id.ll_action_step2_header) != null && rows(content) == 1);
        ViewGroup header = group(activity, R.id.ll_action_step2_header);
        assertEquals("智慧园区综合能源服务项目", text(header.getChildAt(0), R.id.tv_action_project_title));
        // The existing project comes pre-checked.
        assertTrue(((CheckBox) row(content, 0).findViewById(R.id.cb_project)).isChecked());

        activity.findViewById(R.id.tv_add_project).performClick();
        AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class, next(activity)).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("新能源路演项目");
        add.findViewById(R.id.base_right_text).performClick();
        waitUntil(add::isFinishing);
        // Robolectric does not deliver a finished activity's result, so AddProjectActivity's
        // result intent is passed by hand to the fragment in fl_regist_content. The new project
        // then heads the header, which now has two children.
        activity.getSupportFragmentManager().findFragmentById(R.id.fl_regist_content)
                .onActivityResult(0, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(2, header.getChildCount());
        assertEquals("新能源路演项目", text(header.getChildAt(0), R.id.tv_action_project_title));

        // Deleting the second child, the original project, and confirming leaves one child.
        header.getChildAt(1).findViewById(R.id.tv_action_project_delete).performClick();
        confirmPrompt();
        waitUntil(() -> header.getChildCount() == 1);

        activity.findViewById(R.id.tv_submit).performClick();
        // A successful submit finishes the screen with RESULT_OK.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void demandsAreDeletedAndSubmitted() {
        logIn();
        RegistActionActivity activity = open(2);
        waitUntil(() -> group(activity, R.id.ll_project_require_item) != null);
        ViewGroup demands = group(activity, R.id.ll_project_require_item);
        // The server returns three demands.
        assertEquals(3, demands.getChildCount());
        demands.getChildAt(0).findViewById(R.id.tv_action_project_delete).performClick();
        confirmPrompt();
        waitUntil(() -> demands.getChildCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Tapping the transaction mark sets the match choice before the submit sends it.
        activity.findViewById(R.id.iv_projiet_demand_transaction).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the match choice was sent: the registration opens with it checked
        RegistActionActivity again = open(2);
        waitUntil(() -> again.findViewById(R.id.iv_projiet_demand_transaction) != null);
        assertEquals(R.drawable.checked_mark, shadowOf(again.findViewById(R.id.iv_projiet_demand_transaction)
                .getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyRegistrationsAreNotSent() {
        logIn();
        // All three lists are cleared so both registrations load with nothing in them.
        server.clear("projects");
        server.clear("tecs");
        server.clear("demands");
        RegistActionActivity projects = open(1);
        waitUntil(() -> projects.findViewById(R.id.empty_view) != null
                && projects.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        projects.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择参展项目", ShadowToast.getTextOfLatestToast());
        // Submitting with no project selected only shows the toast and keeps the screen open;
        // demands behave the same below.
        assertFalse(projects.isFinishing());

        RegistActionActivity demands = open(2);
        waitUntil(() -> demands.findViewById(R.id.tv_submit) != null);
        demands.findViewById(R.id.tv_submit).performClick();
        assertEquals("请添加需求", ShadowToast.getTextOfLatestToast());
        assertFalse(demands.isFinishing());
    }
}
