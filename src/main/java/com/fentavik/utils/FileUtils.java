package com.fentavik.utils;

import android.os.Environment;

import com.fentavik.app.MyApplication;

/**
 * 文件目录
 */
public class FileUtils {

    /** 下载目录：培训资料、题库下载到这里 */
    public static String getDownloadDir() {
        return MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }
}
