/*
 * Robolectric tests drive the training list screen against the test server that ServerTestBase
 * provides, reading rows straight from the list's adapter instead of laid-out children. The open
 * helper starts the screen and polls with waitUntil until the first load has filled the list. The
 * tests cover the year picker reloading the list, a reused row view with no modules, the empty and
 * unreachable-server states with retry, and applying while logged out or logged in. The last test
 * opens a new screen after each change, so it checks the state the server keeps and not what the
 * old adapter holds.
 */
package com.fentavik.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TrainListActivityTest extends ServerTestBase {

    private static ListView list(TrainListActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    private static int rows(TrainListActivity activity) {
        // Before the first load the list has no adapter, so this returns 0 and waitUntil
        // conditions can poll from the start without a null pointer.
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount();
    }

    private static View row(TrainListActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so a row read after
        // a change shows the adapter's current data.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static TrainListActivity open() {
        TrainListActivity activity = Robolectric.setupActivity(TrainListActivity.class);
        // Waits for at least one row, so tests that expect an empty list start the screen with
        // setupActivity instead.
        waitUntil(() -> rows(activity) > 0);
        return activity;
    }

    @Test
    public void showsTheFirstYearAndPickingAnotherYearReloads() {
        TrainListActivity activity = open();
        assertEquals("2025年度", text(activity.getWindow().getDecorView(), R.id.tv_year));
        assertEquals(5, rows(activity));
        assertEquals("技术经理人初级培训班（第一期）", text(row(activity, 0), R.id.tv_title));
        assertEquals("报名", text(row(activity, 0), R.id.tv_apply));

        activity.findViewById(R.id.tv_year).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) ((android.view.ViewGroup) picker.findViewById(R.id.ll_columns)).getChildAt(0)).setValue(1);
        picker.findViewById(R.id.confirm).performClick();

        waitUntil(() -> rows(activity) == 1);
        assertEquals("2024年度", text(activity.getWindow().getDecorView(), R.id.tv_year));
        assertEquals("已结束", text(row(activity, 0), R.id.tv_apply));
    }

    @Test
    public void aTrainingWithoutModulesShowsNoneInARecycledRow() {
        // Drops the modules field from the server's courses record at index 2, which the adapter
        // shows at position 2.
        record("courses", 2).remove("modules");
        TrainListActivity activity = open();
        // Row 0 is passed as the view to reuse, so the empty module texts prove the adapter clears
        // values left from the earlier row rather than only filling what the data has.
        View recycled = list(activity).getAdapter().getView(2, row(activity, 0), list(activity));
        assertEquals("科技成果评价专题班", text(recycled, R.id.tv_title));
        assertEquals("", text(recycled, R.id.tv_module1));
        assertEquals("", text(recycled, R.id.tv_module2));
    }

    @Test
    public void noTrainingsShowsTheNoDataTip() {
        server.clear("courses");
        TrainListActivity activity = Robolectric.setupActivity(TrainListActivity.class);
        waitUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data_tip), text(activity.getWindow().getDecorView(), R.id.no_data));
    }

    @Test
    public void unreachableServerShowsTheErrorAndRetryReloads() {
        String reachable = System.getProperty("fentavik.server");
        // Port 1 on the loopback address refuses the connection, so the first load fails; the
        // saved address is put back before the retry.
        System.setProperty("fentavik.server", "http://127.0.0.1:1/");
        TrainListActivity activity = Robolectric.setupActivity(TrainListActivity.class);
        waitUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请稍后重试", text(activity.getWindow().getDecorView(), R.id.no_data));

        System.setProperty("fentavik.server", reachable);
        // The retry button must reload all five rows and hide the empty view again.
        activity.findViewById(R.id.imageButton1).performClick();
        waitUntil(() -> rows(activity) == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void applyingLoggedOutOpensLogin() {
        TrainListActivity activity = open();
        // No logIn call has been made, so tapping the row sends the user to the login screen
        // instead of applying.
        row(activity, 0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyWithTheRideQuestionThenCancelIsKeptByTheServer() {
        logIn();
        TrainListActivity activity = open();
        row(activity, 0).performClick();
        View rideDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Answering no to the ride question and confirming submits the application; the applicant
        // count rises from 12 to 13.
        rideDialog.findViewById(R.id.rb_no).performClick();
        rideDialog.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "取消报名".equals(text(row(activity, 0), R.id.tv_apply)));
        assertEquals("13", text(row(activity, 0), R.id.tv_num));

        // A new screen loads from the server again, so the cancel label here shows the server kept
        // the application.
        TrainListActivity reopened = open();
        assertEquals("取消报名", text(row(reopened, 0), R.id.tv_apply));
        row(reopened, 0).performClick();
        // The right-hand prompt button confirms the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> "报名".equals(text(row(reopened, 0), R.id.tv_apply)));

        TrainListActivity again = open();
        assertEquals("报名", text(row(again, 0), R.id.tv_apply));
        assertEquals("12", text(row(again, 0), R.id.tv_num));
    }
}
