// Stand-in for the image picker library (com.imnjh.imagepicker, minified name f: the picker's
// starter). a(requestCode) opens PickerActivity, whose result carries "EXTRA_RESULT_SELECTION"
// (the picked files' paths) and "EXTRA_RESULT_ORIGINAL".
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class f {
    static e config;

    private final Activity activity;
    private int maxCount = 1;
    private int confirmText;

    private f(Activity activity) {
        this.activity = activity;
    }

    /** The settings every picker uses; the app sets them once at start. */
    public static void a(e settings) {
        config = settings;
    }

    public static f a(Activity activity) {
        return new f(activity);
    }

    /** Whether the camera is offered (this stand-in has none). */
    public f a(boolean showCamera) {
        return this;
    }

    /** Where camera pictures go (this stand-in has no camera). */
    public f a(String dirPath) {
        return this;
    }

    /** The list's mode (this stand-in has one list). */
    public f c(int mode) {
        return this;
    }

    /** The confirm button's text. */
    public f d(int textRes) {
        confirmText = textRes;
        return this;
    }

    /** How many pictures may be picked. */
    public f b(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Opens the picker; the result comes to the activity's onActivityResult under requestCode. */
    public void a(int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(PickerActivity.EXTRA_CONFIRM_TEXT, confirmText);
        activity.startActivityForResult(intent, requestCode);
    }
}
