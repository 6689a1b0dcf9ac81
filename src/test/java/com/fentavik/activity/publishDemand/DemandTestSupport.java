/*
 * Shared helpers for the demand tests, built on ServerTestBase: they type into fields, pick rows
 * in the one-column picker dialog, add industries through the popup, accept the date dialog and
 * tap the step button. fillStep1 chains these in the order the form checks them, and myDemands
 * reads the server's list directly so a test can compare it with the screens.
 */
package com.fentavik.activity.publishDemand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.protocol.data.GetMyDemandListResponse;
import com.fentavik.protocol.data.mode.MyDemandInfo;
import com.fentavik.view.ProfessionPicker;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Drives the demand screens the way a user does. */
abstract class DemandTestSupport extends ServerTestBase {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Taps a view guarded against fast double taps. */
    static void tap(View view) {
        // Moves the paused main looper clock ten seconds ahead so the previous tap no longer
        // counts as recent and this click is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        view.performClick();
    }

    /** Taps next and returns the toast it gave. */
    static String next(Activity activity) {
        // Clearing first means the result is null when the step gives no toast, rather than an
        // older toast.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_next_step).performClick();
        // Runs the work the click posted, such as switching to the next step, before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks row `row` in the open one-column picker. */
    static void pickRow(int row) {
        // The picker is the latest dialog, opened by the click just before; its only column is
        // child 0 of ll_columns, and row is the value set on it.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) ((ViewGroup) picker.findViewById(R.id.ll_columns)).getChildAt(0)).setValue(row);
        picker.findViewById(R.id.confirm).performClick();
    }

    static void addIndustry(Activity activity, String industry, String sub) {
        activity.findViewById(R.id.ll_industry_type).performClick();
        // The industry picker is a popup window, not a dialog, so it is found through the
        // application shadow.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((ProfessionPicker) popup.findViewById(R.id.profession_picker)).updateAddress(industry, sub, null);
        popup.findViewById(R.id.confirm).performClick();
    }

    static void pickEndDate(Activity activity) {
        activity.findViewById(R.id.ll_end_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepts whatever date the dialog opens with.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills step 1 completely (negotiable budget, first demand type, public). */
    static void fillStep1(Activity activity, String name) {
        type(activity, R.id.et_name, name);
        addIndustry(activity, "新材料", "新能源材料");
        activity.findViewById(R.id.ll_demand_type).performClick();
        pickRow(1);
        type(activity, R.id.et_introduction, "寻找固态电池电解质技术");
        type(activity, R.id.et_budget, "80");
        pickEndDate(activity);
        activity.findViewById(R.id.ll_public_type).performClick();
        pickRow(0);
    }

    /** The logged-in user's demands in one state, straight from the stand-in. */
    static List<String> myDemands(int status) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The state goes as a string parameter, for example "0" for the waiting list.
        params.put("status", "" + status);
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().myDemandListUrl);
        request.setParams(params);
        request.setResponseClass(GetMyDemandListResponse.class);
        List<String> titles = new ArrayList<>();
        // execute returns the response directly, so the titles are ready when the method returns.
        for (MyDemandInfo info : ((GetMyDemandListResponse) request.execute()).data) {
            titles.add(info.title);
        }
        return titles;
    }
}
