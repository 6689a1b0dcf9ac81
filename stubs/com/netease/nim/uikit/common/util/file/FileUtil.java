// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): its file helper.
package com.netease.nim.uikit.common.util.file;

import android.webkit.MimeTypeMap;

public class FileUtil {

    /** The MIME type for the file name's extension, or null when unknown. */
    public static String getMimeType(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
