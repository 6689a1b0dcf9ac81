// Stand-in for the image picker library (com.imnjh.imagepicker): the picker's settings, made with
// PickerConfig.Builder.
package com.imnjh.imagepicker;

import android.content.Context;

public class PickerConfig {
    final Context context;
    final ImageLoader imageLoader;
    final int themeColor;

    private PickerConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeColor = builder.themeColor;
    }

    public static class Builder {
        private Context context;
        private ImageLoader imageLoader;
        private int themeColor = 0xFF333333;

        public Builder setAppContext(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        /** Shows the pictures in the list. */
        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /** The colour of the picker's confirm button. */
        public Builder setToolbaseColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
