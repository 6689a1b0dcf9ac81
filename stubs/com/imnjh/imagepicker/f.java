// Stand-in for the image picker library (com.imnjh.imagepicker, minified name f: the picker's
// starter). It opens the system's image chooser for the request code given last.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class f {
    private final Activity activity;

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
        return this;
    }

    /** Opens the chooser; the result comes to onActivityResult under requestCode. */
    public void a(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
