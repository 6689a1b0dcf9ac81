/*
 * Robolectric tests for two small UI pieces, each shown in a bare Activity. PromptDialog must show
 * the four texts given to its constructor, call onConfirm when its right button is tapped, and
 * then close. SingleChoicePopup must list the items it is given and hand the tapped position to
 * the listener its caller set.
 */
package com.fentavik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ConfirmCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void promptDialogShowsItsTextsAndConfirmCallsBackAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PromptDialog dialog = new PromptDialog(activity, "提示", "确定取消报名吗？", "取消", "确定");
        // A one-element array lets the anonymous callback record the call, since the callback can
        // only capture final locals.
        final boolean[] confirmed = {false};
        dialog.setCallback(new ConfirmCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm(Bundle bundle) {
                confirmed[0] = true;
            }
        });
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_prompt_title)).getText().toString());
        assertEquals("确定取消报名吗？", ((TextView) dialog.findViewById(R.id.tv_prompt_content)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_prompt_left)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.tv_prompt_right)).getText().toString());
        // The right button is the confirm side; after the tap both the callback flag and the
        // closed dialog are checked.
        dialog.findViewById(R.id.tv_prompt_right).performClick();

        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoicePopupHandsThePickedItemToItsCaller() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SingleChoicePopup popup = new SingleChoicePopup(activity, 100, new ArrayList<>(Arrays.asList("全部", "报名中", "已结束")));
        final int[] picked = {-1};
        popup.setOnItemClickListener((parent, view, position, id) -> picked[0] = position);
        popup.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
        // Runs the main looper so the work queued by showing the popup is done before its list is
        // read.
        ShadowLooper.idleMainLooper();

        ListView list = popup.getContentView().findViewById(R.id.comListView);
        list.measure(0, 0);
        // The list is measured and laid out by hand before an item is clicked.
        list.layout(0, 0, 1000, 1000);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is "已结束"; the listener must receive that same position.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        assertEquals(2, picked[0]);
    }
}
