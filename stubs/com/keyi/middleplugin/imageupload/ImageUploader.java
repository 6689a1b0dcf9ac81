// Stand-in for the maker's widget library (com.keyi.middleplugin.imageupload): sends files to the
// app's server (ApiConfig.uploadFileUrl, multipart through TaskRequest, part "file"), one request
// each, on its own thread, and reports on the main thread.
package com.keyi.middleplugin.imageupload;

import android.os.Handler;
import android.os.Looper;

import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.TaskRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageUploader {
    private static final ImageUploader INSTANCE = new ImageUploader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    /**
     * dir: a folder on the server, sent as the field "dir" when not null. Any failed file fails the
     * whole upload.
     */
    public void upload(final ArrayList<File> files, final String dir, final boolean isImage,
                       final UploadListener listener) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> urls = new ArrayList<>();
                try {
                    for (File file : files) {
                        urls.add(send(file, dir));
                        final String progress = urls.size() + "/" + files.size();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                } catch (KyException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(urls);
                    }
                });
            }
        }.start();
    }

    /** The address the server gives the file; throws when it refuses or can't be reached. */
    private String send(File file, String dir) throws KyException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", file);
        if (dir != null) {
            params.put("dir", dir);
        }
        TaskRequest request = new TaskRequest();
        request.setUrl(ApiConfig.getInstance().uploadFileUrl);
        request.setParams(params);
        request.setResponseClass(UploadResponse.class);
        return ((UploadResponse) request.execute()).data.url;
    }

    /** The server's reply: the address it keeps the file at. */
    public static class UploadResponse extends BaseResponse {
        public UploadedFile data;

        public static class UploadedFile {
            public String url;
        }
    }
}
