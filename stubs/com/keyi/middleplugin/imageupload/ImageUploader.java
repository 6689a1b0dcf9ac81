// Stand-in for the maker's widget library (com.keyi.middleplugin.imageupload): sends files to the
// app's server (ApiConfig.uploadFileUrl, multipart, part "file"), one request each, on its own
// thread, and reports on the main thread.
package com.keyi.middleplugin.imageupload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ky.syntask.config.ApiConfig;
import com.ky.syntask.utils.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploader {
    private static final ImageUploader INSTANCE = new ImageUploader();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    /**
     * dir: a folder on the server, sent as the field "dir" when not null. isImage: the files go
     * as image/*, otherwise as application/octet-stream. Any failed file fails the whole upload.
     */
    public void upload(final ArrayList<File> files, final String dir, final boolean isImage,
                       final UploadListener listener) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> urls = new ArrayList<>();
                try {
                    for (File file : files) {
                        urls.add(send(file, dir, isImage));
                        final String progress = urls.size() + "/" + files.size();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                } catch (Exception e) {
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
    private String send(File file, String dir, boolean isImage) throws Exception {
        String type = isImage ? "image/" + file.getName().substring(file.getName().lastIndexOf('.') + 1)
                : "application/octet-stream";
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file));
        if (dir != null) {
            body.addFormDataPart("dir", dir);
        }
        Request.Builder request = new Request.Builder().url(ApiConfig.getInstance().uploadFileUrl).post(body.build());
        if (UserSession.isLogin()) {
            request.header("token", UserSession.getToken());
        }
        try (Response reply = CLIENT.newCall(request.build()).execute()) {
            JsonObject json = JsonParser.parseString(reply.body().string()).getAsJsonObject();
            if (json.get("code").getAsInt() != 1) {
                throw new Exception(json.get("message").getAsString());
            }
            return json.getAsJsonObject("data").get("url").getAsString();
        }
    }
}
