// Stand-in for the image picker library (com.imnjh.imagepicker): how the picker shows a picture.
package com.imnjh.imagepicker;

import android.widget.ImageView;

public interface ImageLoader {
    void bindImage(ImageView imageView, String path);
}
