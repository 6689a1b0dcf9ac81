// Stand-in for the maker's request library (com.ky.syntask): shows a picture from an address in
// an ImageView, through Glide.
package com.ky.syntask.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** An empty address clears the view. */
    public void displayImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
