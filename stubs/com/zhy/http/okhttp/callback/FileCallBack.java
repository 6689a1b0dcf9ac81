// Stand-in for the HTTP helper library okhttputils (com.zhy.http.okhttp): a download into a file.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Progress: the share written so far (0..1) of total bytes. */
    public abstract void inProgress(float progress, long total);

    /** The file is saved. */
    public abstract void onResponse(File response);

    /** The download failed. */
    public abstract void onError(Call call, Exception e);

    /** Writes the reply's body to the file, reporting progress as it goes. */
    public File save(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long sum = 0;
        byte[] buffer = new byte[2048];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                inProgress(total > 0 ? sum * 1.0f / total : 0, total);
            }
        }
        return file;
    }
}
