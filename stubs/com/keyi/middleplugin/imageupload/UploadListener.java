// Stand-in for the maker's widget library (com.keyi.middleplugin.imageupload): how an upload ends.
package com.keyi.middleplugin.imageupload;

import java.util.ArrayList;

public interface UploadListener {
    /** The server's addresses of the files, in their order. */
    void onSuccess(ArrayList<String> resultPaths);

    void onFailed();

    /** "n/m": n of m files sent. */
    void onProgress(String progress);
}
