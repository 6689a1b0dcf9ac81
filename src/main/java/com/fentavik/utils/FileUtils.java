package com.fentavik.utils;

import android.os.Environment;

import com.fentavik.app.MyApplication;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtils {

    /** 下载目录：培训资料、题库下载到这里 */
    public static String getDownloadDir() {
        return MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /** Where picked and taken pictures are kept. */
    public static String getImageCachePath() {
        File dir = new File(MyApplication.getInstance().getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
