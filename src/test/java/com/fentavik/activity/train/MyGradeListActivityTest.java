/*
 * Tests the grade list screen: the score line built from three part scores, the list of the user's
 * exams with enrol and cancel toggling, and the rule that gates exam registration at 70 points.
 * The static list, row and open helpers are shared with ExamListActivityTest. open waits until
 * both the list and the score line have loaded, so callers can assert on either at once.
 */
package com.fentavik.activity.train;

import static com.fentavik.activity.train.MyTrainListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.sch.rfview.MyRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyGradeListActivityTest extends ServerTestBase {

    /**
     * The refresh widget wraps the actual RecyclerView, whose adapter holds the rows.
     */
    static RecyclerView list(android.app.Activity activity) {
        return ((MyRefreshRecyclerView) activity.findViewById(R.id.rv_com_recyclerview)).getAnimRFRecyclerView();
    }

    @SuppressWarnings("unchecked")
    static View row(android.app.Activity activity, int position) {
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(activity), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static MyGradeListActivity open() {
        MyGradeListActivity activity = Robolectric.setupActivity(MyGradeListActivity.class);
        waitUntil(() -> list(activity).getAdapter().getItemCount() > 0
                && text(activity.getWindow().getDecorView(), R.id.tv_score).length() > 0);
        return activity;
    }

    @Test
    public void scoreLineAndMyExams() {
        logIn();
        MyGradeListActivity activity = open();
        // The line sums the parts: 40 + 20 + 15 = 75.
        assertEquals("您当前：基础分 40 + 附加分 20 + 业绩分 15 = 75分",
                text(activity.getWindow().getDecorView(), R.id.tv_score));
        assertEquals(2, list(activity).getAdapter().getItemCount());
        View enrolled = row(activity, 0);
        assertEquals("2025-11-08 09:00", text(enrolled, R.id.tv_time));
        assertEquals("取消报名", text(enrolled, R.id.tv_state));
        // A row still open for enrolment offers cancellation and hides its score; a finished exam
        // shows its score instead.
        assertEquals(View.GONE, enrolled.findViewById(R.id.tv_score).getVisibility());
        assertEquals("考试分", text(row(activity, 1), R.id.tv_state));
        assertEquals("86", text(row(activity, 1), R.id.tv_score));
    }

    @Test
    public void cancelThenEnrolAgainFromTheList() {
        logIn();
        MyGradeListActivity activity = open();
        // On the enrolled row the state button cancels after confirmation; the same button on the
        // cancelled row enrols again.
        row(activity, 0).findViewById(R.id.tv_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> "已取消报名".equals(text(row(activity, 0), R.id.tv_state)));
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());

        row(activity, 0).findViewById(R.id.tv_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> "取消报名".equals(text(row(activity, 0), R.id.tv_state)));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen reloads from the server, showing the re-enrolment was kept.
        assertEquals("取消报名", text(row(open(), 0), R.id.tv_state));
    }

    @Test
    public void examRegistrationOpensTheExamListWithTheScores() {
        logIn();
        MyGradeListActivity activity = open();
        activity.findViewById(R.id.tv_exam).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), started.getComponent().getClassName());
        // The base score of 40 and the performance score of 15 from the score line travel as
        // extras.
        assertEquals(40, started.getIntExtra("courseScore", 0));
        assertEquals(15, started.getIntExtra("resultScore", 0));
    }

    @Test
    public void examRegistrationUnderSeventyShowsTheRule() {
        // This account totals 45, under the 70 the rule requires, so only the toast appears and
        // nothing is started. open() is not used because it also waits for list rows.
        waitUntil(logIn("lina", "123456")::isFinishing);
        MyGradeListActivity activity = Robolectric.setupActivity(MyGradeListActivity.class);
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_score).endsWith("= 45分"));
        activity.findViewById(R.id.tv_exam).performClick();
        waitUntil(() -> "基础分+附加分+业绩分≥70分可报名考试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
