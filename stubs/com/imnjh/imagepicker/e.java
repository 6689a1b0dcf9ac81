// Stand-in for the image picker library (com.imnjh.imagepicker, minified name e: the picker's
// settings, made with the builder e.b_2).
package com.imnjh.imagepicker;

import android.content.Context;

public class e {
    final Context context;
    final ImageLoader imageLoader;
    final int themeColor;

    private e(b_2 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeColor = builder.themeColor;
    }

    public static class b_2 {
        private Context context;
        private ImageLoader imageLoader;
        private int themeColor = 0xFF333333;

        public b_2 a(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        /** Shows the pictures in the list. */
        public b_2 a(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /** The colour of the picker's confirm button. */
        public b_2 a(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
