// Stand-in for the image picker library (com.imnjh.imagepicker): the picker's starter.
// forResult(requestCode) opens PickerActivity, whose result carries "EXTRA_RESULT_SELECTION"
// (the picked files' paths) and "EXTRA_RESULT_ORIGINAL".
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class SImagePicker {
    static PickerConfig config;

    private final Activity activity;
    private int maxCount = 1;
    private int confirmText;

    private SImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** The settings every picker uses; the app sets them once at start. */
    public static void init(PickerConfig settings) {
        config = settings;
    }

    public static SImagePicker from(Activity activity) {
        return new SImagePicker(activity);
    }

    /** Whether the camera is offered (this stand-in has none). */
    public SImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** Where the avatar mode puts its cropped picture (this stand-in does not crop). */
    public SImagePicker cropFilePath(String dirPath) {
        return this;
    }

    /** The pick mode (this stand-in has only the plain image mode). */
    public SImagePicker pickMode(int mode) {
        return this;
    }

    /** The confirm button's text. */
    public SImagePicker pickText(int textRes) {
        confirmText = textRes;
        return this;
    }

    /** How many pictures may be picked. */
    public SImagePicker maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Opens the picker; the result comes to the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PickerActivity.EXTRA_CONFIRM_TEXT, confirmText);
        activity.startActivityForResult(intent, requestCode);
    }
}
