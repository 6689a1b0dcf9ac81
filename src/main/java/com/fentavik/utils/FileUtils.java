package com.fentavik.utils;

import com.fentavik.app.MyApplication;

import java.io.File;

/**
 * The app's folders.
 */
public class FileUtils {

    /** Where picked and taken pictures are kept. */
    public static String getImageCachePath() {
        File dir = new File(MyApplication.getInstance().getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
