// Stand-in for the HTTP helper library (com.zhy.http.okhttp): one built request, sent through OkHttp.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    /** Sends it in the background; the callback hears of the result on OkHttp's thread. */
    public void execute(final FileCallBack callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    callback.onResponse(callback.save(response));
                } catch (IOException e) {
                    callback.onError(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
