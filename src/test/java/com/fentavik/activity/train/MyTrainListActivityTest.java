/*
 * Tests the training list screen: rows for the chosen year with their apply states, picking
 * another year, cancelling and re-applying with the ride choice, reusing a converted row, and the
 * upload screen it opens. Rows come from the ListView adapter. The shared text helper takes any
 * view, so it reads rows, dialog windows and activity decor views alike.
 */
package com.fentavik.activity.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MyTrainListActivityTest extends ServerTestBase {

    private static ListView list(MyTrainListActivity activity) {
        return activity.findViewById(R.id.listview);
    }

    private static View row(MyTrainListActivity activity, int position) {
        // A null convertView makes the adapter inflate a fresh row on each call.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    /**
     * Package-visible because the other train tests import it.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MyTrainListActivity open() {
        MyTrainListActivity activity = Robolectric.setupActivity(MyTrainListActivity.class);
        waitUntil(() -> list(activity).getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void myTrainingsOfTheChosenYearWithTheirStates() {
        logIn();
        MyTrainListActivity activity = open();
        // The screen opens on the 2025 year.
        assertEquals("2025年度", text(activity.getWindow().getDecorView(), R.id.tv_year));
        assertEquals(2, list(activity).getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("科技成果评价专题班", text(first, R.id.tv_title));
        assertEquals("取消报名", text(first, R.id.tv_apply));
        assertEquals("8", text(first, R.id.tv_period));
        assertEquals("培训中", text(row(activity, 1), R.id.tv_apply));

        activity.findViewById(R.id.tv_year).performClick();
        // The year picker is a dialog; setting its first column to index 1 and confirming selects
        // 2024, which reloads the list to a single ended training.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) ((ViewGroup) picker.findViewById(R.id.ll_columns)).getChildAt(0)).setValue(1);
        picker.findViewById(R.id.confirm).performClick();
        waitUntil(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("2024年度", text(activity.getWindow().getDecorView(), R.id.tv_year));
        assertEquals("已结束", text(row(activity, 0), R.id.tv_apply));
    }

    @Test
    public void aTrainingWithoutModulesShowsNoneInARecycledRow() {
        // Drops the modules entry from a course record before login, so the screen loads that
        // course without modules.
        record("courses", 2).remove("modules");
        logIn();
        MyTrainListActivity activity = open();
        // Passing row 1 as convertView makes the adapter reuse a view bound to another course.
        // Empty module texts show it clears leftovers instead of keeping them.
        View recycled = list(activity).getAdapter().getView(0, row(activity, 1), list(activity));
        assertEquals("科技成果评价专题班", text(recycled, R.id.tv_title));
        assertEquals("", text(recycled, R.id.tv_module1));
        assertEquals("", text(recycled, R.id.tv_module2));
    }

    @Test
    public void cancelThenApplyAgainWithTheRideChoice() {
        logIn();
        MyTrainListActivity activity = open();
        row(activity, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        waitUntil(() -> "报名".equals(text(row(activity, 0), R.id.tv_apply)));
        // Cancelling lowers the count from 8 to 7; applying again brings it back to 8.
        assertEquals("7", text(row(activity, 0), R.id.tv_num));

        // Applying opens a ride dialog showing departure time and place; picking yes and
        // confirming submits the application.
        row(activity, 0).performClick();
        View ride = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2025-10-15 07:30", text(ride, R.id.tv_content));
        assertEquals("天津站南广场", text(ride, R.id.tv_hint));
        ride.findViewById(R.id.rb_yes).performClick();
        ride.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "取消报名".equals(text(row(activity, 0), R.id.tv_apply)));
        assertEquals("8", text(row(activity, 0), R.id.tv_num));

        // A freshly opened screen shows the application was kept on the server.
        assertEquals("取消报名", text(row(open(), 0), R.id.tv_apply));
    }

    @Test
    public void uploadOpensTheUploadScreenWhichUploadsTheChosenFile() throws Exception {
        logIn();
        MyTrainListActivity activity = open();
        activity.findViewById(R.id.tv_upload_data).performClick();
        // The upload screen starts straight from the click, with no waiting.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainUploadDataActivity.class.getName(), started.getComponent().getClassName());

        TrainUploadDataActivity upload = Robolectric.buildActivity(TrainUploadDataActivity.class, started).setup().get();
        upload.findViewById(R.id.tv_choose_file).performClick();
        // The file chooser is launched for a result with ACTION_GET_CONTENT.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real file is written to app storage and its file Uri returned as the chooser result;
        // receiveResult delivers it, which starts the upload whose completion is shown by name.
        File chosen = new File(RuntimeEnvironment.getApplication().getFilesDir(), "学习心得.txt");
        Files.write(chosen.toPath(), "培训学习心得".getBytes(StandardCharsets.UTF_8));
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        waitUntil(() -> "已上传：学习心得.txt".equals(text(upload.getWindow().getDecorView(), R.id.tv_file_name)));
    }
}
