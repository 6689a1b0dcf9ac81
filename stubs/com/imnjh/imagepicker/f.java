// Stand-in for the image picker library (com.imnjh.imagepicker, minified name f: the picker's
// starter). It opens the library's picking screen for the request code given last.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.imnjh.imagepicker.activity.PhotoPickerActivity;

public class f {
    private final Activity activity;
    private String dirPath;

    private f(Activity activity) {
        this.activity = activity;
    }

    /** The starter for activity. */
    public static f a(Activity activity) {
        return new f(activity);
    }

    /** The confirm button's text. */
    public f d(int textRes) {
        return this;
    }

    /** How many pictures may be picked. */
    public f c(int count) {
        return this;
    }

    /** Whether the camera is offered. */
    public f a(boolean showCamera) {
        return this;
    }

    /** Where camera pictures are saved. */
    public f a(String dirPath) {
        this.dirPath = dirPath;
        return this;
    }

    /** Opens the picking screen; the result comes to onActivityResult under requestCode. */
    public void a(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_DIR, dirPath);
        activity.startActivityForResult(intent, requestCode);
    }
}
