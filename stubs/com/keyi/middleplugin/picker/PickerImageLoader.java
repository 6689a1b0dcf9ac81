// Stand-in for the maker's widget library (com.keyi.middleplugin): shows the image picker's
// pictures, through Glide.
package com.keyi.middleplugin.picker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.imnjh.imagepicker.ImageLoader;

import java.io.File;

public class PickerImageLoader implements ImageLoader {
    @Override
    public void bindImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
    }
}
