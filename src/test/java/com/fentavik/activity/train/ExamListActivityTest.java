/*
 * Tests the exam list reached from the grade list. After an application succeeds, its row leaves
 * the list, and the grade list reloads once the exam screen's result is handed back. It reuses the
 * list, row and text helpers of the sibling test classes.
 */
package com.fentavik.activity.train;

import static com.fentavik.activity.train.MyGradeListActivityTest.list;
import static com.fentavik.activity.train.MyGradeListActivityTest.row;
import static com.fentavik.activity.train.MyTrainListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentavik.R;
import com.fentavik.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamListActivityTest extends ServerTestBase {

    @Test
    public void applyingRemovesTheExamAndTheGradeListReloadsOnReturn() {
        logIn();
        MyGradeListActivity grades = MyGradeListActivityTest.open();
        grades.findViewById(R.id.tv_exam).performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity can take it and build the
        // exam screen with the same extras.
        waitUntil(() -> shadowOf(grades).peekNextStartedActivity() != null);
        Intent started = shadowOf(grades).getNextStartedActivity();

        ExamListActivity exams = Robolectric.buildActivity(ExamListActivity.class, started).setup().get();
        waitUntil(() -> list(exams).getAdapter().getItemCount() == 4);
        assertEquals("考试时间：2025-10-18 09:00", text(row(exams, 0), R.id.tv_time));
        assertEquals("报名考试", text(row(exams, 0), R.id.tv_apply));
        assertEquals("报名已满", text(row(exams, 1), R.id.tv_apply));
        assertEquals("报名未开始", text(row(exams, 2), R.id.tv_apply));
        assertEquals("已结束", text(row(exams, 3), R.id.tv_apply));

        row(exams, 0).performClick();
        // The right-hand button of the prompt dialog confirms the application.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> list(exams).getAdapter().getItemCount() == 3);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        exams.finish();
        // Robolectric does not return results on its own, so the exam screen's result code is
        // passed back by hand; the grade list dropping to 3 shows it reloaded.
        shadowOf(grades).receiveResult(started, shadowOf(exams).getResultCode(), null);
        waitUntil(() -> list(grades).getAdapter().getItemCount() == 3);
    }
}
