/*
 * Robolectric tests of the result publishing form, which has a step for the result, one for
 * transfer, maturity and pictures, one for contact, and a status screen after submitting. The
 * helpers tap with the repeat-tap guard cleared, read the toast each step gives, pick picker rows,
 * and fetch a saved result from the server with detail so a test can check what was stored. One
 * test walks every check in order, another saves a draft, and a third edits a rejected result,
 * going back and forth between steps.
 */
package com.fentavik.activity.publishTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.ServerTestBase;
import com.fentavik.protocol.data.GetTecDetailResponse;
import com.fentavik.protocol.data.mode.MyTecInfo;
import com.fentavik.protocol.data.mode.TecDetailInfo;
import com.fentavik.view.ProfessionPicker;
import com.imnjh.imagepicker.PickerActivity;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.request.TaskRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

public class PublishTecActivityTest extends ServerTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps a view guarded against fast double taps. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the step's button and returns the toast it gave. */
    static String press(Activity a, int id) {
        // Clearing first makes the result null when the tap gives no toast.
        ShadowToast.reset();
        tap(a.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    static void pickRow(int row) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) ((ViewGroup) picker.findViewById(R.id.ll_columns)).getChildAt(0)).setValue(row);
        picker.findViewById(R.id.confirm).performClick();
    }

    static PublishTecActivity open(Intent intent) {
        PublishTecActivity a = Robolectric.buildActivity(PublishTecActivity.class, intent).setup().get();
        // The form is ready once the step-1 name field exists; the edit test reads the loaded name
        // right after this.
        waitUntil(() -> a.findViewById(R.id.et_tec_name) != null);
        return a;
    }

    static TecDetailInfo detail(int id) throws Exception {
        TaskRequest request = new TaskRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        request.setUrl(ApiConfig.getInstance().getTecDetailUrl);
        request.setParams(params);
        request.setResponseClass(GetTecDetailResponse.class);
        return ((GetTecDetailResponse) request.execute()).data;
    }

    /** Step 1 with a name, one industry and no patent; step 2 negotiable, maturity without pictures. */
    static void fillFirstSteps(Activity a, String name) {
        type(a, R.id.et_tec_name, name);
        // The industry picker opens as a popup window, found through the application shadow.
        tap(a.findViewById(R.id.ll_industry_type));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ProfessionPicker) popup.findViewById(R.id.profession_picker)).updateAddress("新材料", "新能源材料", null);
        popup.findViewById(R.id.confirm).performClick();
        tap(a.findViewById(R.id.ll_is_patent));
        // Row 1 of the patent picker means no patent, so step 1 needs no patent fields.
        pickRow(1);
        type(a, R.id.et_introduction, "成果介绍");
        press(a, R.id.tv_next);
        // Ticking the permit transfer and then its negotiable box fills the transfer part without
        // a price.
        tap(a.findViewById(R.id.iv_permit_check));
        tap(a.findViewById(R.id.iv_permit_check_negotiable));
        tap(a.findViewById(R.id.tv_tec_maturity));
        pickRow(0);
        press(a, R.id.tv_next);
    }

    @Test
    public void publishesANewResultThroughItsStepsWithEachStepsChecks() throws Exception {
        logIn();
        PublishTecActivity a = open(new Intent());
        // Each press of next toasts the first missing item of step 1: name, industry, patent
        // choice, then the patent fields, then the introduction.
        assertEquals(a.getString(R.string.tec_name_tip), press(a, R.id.tv_next));
        type(a, R.id.et_tec_name, "新型光伏电池");
        assertEquals(a.getString(R.string.please_select_industry_category), press(a, R.id.tv_next));
        tap(a.findViewById(R.id.ll_industry_type));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ProfessionPicker) popup.findViewById(R.id.profession_picker)).updateAddress("新材料", "新能源材料", null);
        popup.findViewById(R.id.confirm).performClick();
        assertEquals("新能源材料", text(a, R.id.tv_industry_type_name));
        assertEquals(a.getString(R.string.please_select_is_no_patent_tec), press(a, R.id.tv_next));
        tap(a.findViewById(R.id.ll_is_patent));
        // Row 0 means the result has patents, which adds the fields of patent 1, each named by its
        // number in the toast.
        pickRow(0);
        assertEquals("请选择第1项专利的专利地区", press(a, R.id.tv_next));
        tap(a.findViewById(R.id.ll_patent_location));
        pickRow(0);
        assertEquals("中国", text(a, R.id.tv_location));
        assertEquals("请选择第1项专利的专利类型", press(a, R.id.tv_next));
        tap(a.findViewById(R.id.ll_patent_type));
        pickRow(0);
        assertEquals("请输入第1项专利的专利号", press(a, R.id.tv_next));
        type(a, R.id.et_patent_no, "ZL2025001");
        assertEquals("请选择第1项专利的授权日期", press(a, R.id.tv_next));
        // Marking the patent as still applying takes the place of the grant date.
        tap(a.findViewById(R.id.iv_patent_applying));
        assertEquals(a.getString(R.string.please_input_tec_introduction), press(a, R.id.tv_next));
        type(a, R.id.et_introduction, "转换效率提高20%");
        press(a, R.id.tv_next);

        // step 2: transfer, maturity, pictures
        assertEquals(a.getString(R.string.please_select_transfer_mode), press(a, R.id.tv_next));
        tap(a.findViewById(R.id.iv_all_check));
        // Whole transfer is chosen, so a complete-transfer price becomes required; a lone dot does
        // not count as one.
        assertEquals(a.getString(R.string.please_input_complete_transfer_price), press(a, R.id.tv_next));
        type(a, R.id.et_all_price, ".");
        assertEquals(a.getString(R.string.please_input_complete_transfer_price), press(a, R.id.tv_next));
        type(a, R.id.et_all_price, "50");
        assertEquals(a.getString(R.string.technology_maturity_null_tip), press(a, R.id.tv_next));
        tap(a.findViewById(R.id.tv_tec_maturity));
        // Row 4 shows 已有中试, and the server later stores it as mature 3.
        pickRow(4);
        assertEquals("已有中试", text(a, R.id.tv_tec_maturity));
        assertEquals(a.getString(R.string.please_upload_tec_pic), press(a, R.id.tv_next));

        // A small tec.png written to the public pictures folder gives the image picker a file to
        // list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "tec.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ViewGroup grid = a.findViewById(R.id.ll_upload_picture);
        // The first cell of the upload grid's first row opens the picker for result with request
        // code 0.
        tap(((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
        // In the picker's layout the file list is child 0 and the confirm button is child 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(0);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        root.getChildAt(2).performClick();
        // The picker's result is handed back to the form as if the picker had returned.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The grid's first row holds two children once the picture is added.
        waitUntil(() -> ((ViewGroup) grid.getChildAt(0)).getChildCount() == 2);
        press(a, R.id.tv_next);

        // step 3: contact, from the session
        assertEquals("张明", text(a, R.id.et_contact));
        type(a, R.id.et_contact, "张");
        // A one-character contact and then a two-character unit each fail their length check.
        assertEquals(a.getString(R.string.contact_length_tip), press(a, R.id.tv_submit));
        type(a, R.id.et_contact, "张明");
        type(a, R.id.et_unit, "天津");
        assertEquals(a.getString(R.string.unit_name_length_tip), press(a, R.id.tv_submit));
        type(a, R.id.et_unit, "天津科技成果转化中心");
        tap(a.findViewById(R.id.tv_submit));
        // The status screen, with its republish button, shows once the submit succeeds.
        waitUntil(() -> a.findViewById(R.id.tv_republish) != null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries type 2, the value that makes the my-results screen reload its
        // review tab.
        assertEquals(2, broadcasts.get(broadcasts.size() - 1).getIntExtra("type", 0));

        // the status step: modify it, or publish another
        tap(a.findViewById(R.id.tv_modify));
        Intent modify = shadowOf(a).getNextStartedActivity();
        assertTrue(modify.getBooleanExtra("com.fentavik.boolean", false));
        // The id in the modify intent fetches the stored result, which holds the typed name, a
        // patent marked unauthorized, the price 50, maturity 3 and a picture URL under /files/.
        TecDetailInfo saved = detail(modify.getIntExtra("id", 0));
        assertEquals("新型光伏电池", saved.tecname);
        assertTrue(saved.ispatent);
        assertTrue(saved.patentlist.get(0).unauthorized);
        assertEquals(50, saved.transfer.get(0).price, 0);
        assertEquals(3, saved.mature);
        assertTrue(saved.piclist.get(0).url.contains("/files/"));
        tap(a.findViewById(R.id.tv_republish));
        // Republishing starts the form with no id.
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("id"));
    }

    @Test
    public void savesADraft() {
        logIn();
        PublishTecActivity a = open(new Intent());
        fillFirstSteps(a, "草稿成果");
        tap(a.findViewById(R.id.tv_save));
        // Saving shows a dialog, and the test waits until it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // A saved draft is announced with type 4.
        assertEquals(4, broadcasts.get(broadcasts.size() - 1).getIntExtra("type", 0));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft_content);
        assertEquals("草稿保存成功，可在“我的成果”中继续编辑", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft_confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsARejectedResultLoadedIntoTheSteps() throws Exception {
        logIn();
        // Edits result 3 at list position 0, opened with type 2 and no isDraft extra.
        Intent intent = new Intent().putExtra("com.fentavik.boolean", true).putExtra("id", 3)
                .putExtra("editPos", 0).putExtra("type", 2);
        PublishTecActivity a = open(intent);
        assertEquals("工业废水膜处理工艺", text(a, R.id.et_tec_name));
        type(a, R.id.et_tec_name, "工业废水膜处理工艺（补充指标）");
        type(a, R.id.et_introduction, "膜处理工艺。\n孔径<5μm");
        press(a, R.id.tv_next);
        // Step 2 shows the maturity loaded with the result.
        assertEquals("正在研发", text(a, R.id.tv_tec_maturity));
        press(a, R.id.tv_next);
        // back to step 1 and on again: the industry tag is shown once
        a.onBackPressed();
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.wll_industry_type_item)).getChildCount());
        assertEquals("膜处理工艺。\n孔径<5μm", text(a, R.id.et_introduction));
        press(a, R.id.tv_next);
        press(a, R.id.tv_next);
        // When editing, the submit button reads the submit-modify text.
        assertEquals(a.getString(R.string.submit_modify), text(a, R.id.tv_submit));
        tap(a.findViewById(R.id.tv_submit));
        waitUntil(a::isFinishing);
        assertEquals(a.getString(R.string.modify_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The result returns the edit position and the changed result, and the server holds the
        // new name.
        assertEquals(0, result.getIntExtra("editPos", -1));
        assertEquals("工业废水膜处理工艺（补充指标）", ((MyTecInfo) result.getSerializableExtra("com.fentavik.object")).tecname);
        assertEquals("工业废水膜处理工艺（补充指标）", detail(3).tecname);
    }
}
