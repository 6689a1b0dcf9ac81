// Stand-in for the maker's request library (com.ky.syntask): one call to the app's server.
// The params go out as a form POST through OkHttp; the JSON reply is read with Gson into the
// response class the caller set.
package com.ky.syntask.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.utils.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TaskRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private String url;
    private HashMap<String, ?> params = new HashMap<>();
    private Class<? extends BaseResponse> responseClass = BaseResponse.class;
    private BaseResponse response;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(HashMap<String, ?> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    public void setResponseClass(Class<? extends BaseResponse> responseClass) {
        this.responseClass = responseClass;
    }

    public BaseResponse getResponse() {
        return response;
    }

    /** Sends the request and reads the reply; a reply whose code is not 1 is an error. */
    public BaseResponse execute() throws KyException {
        FormBody.Builder form = new FormBody.Builder();
        // A File value makes it a multipart upload, the file as the part under its key.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                multipart.addFormDataPart(param.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
                hasFile = true;
            } else if (param.getValue() != null) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
                multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(hasFile ? multipart.build() : form.build());
        if (UserSession.isLogin()) {
            builder.header("token", UserSession.getToken());
        }
        String body;
        try (Response reply = CLIENT.newCall(builder.build()).execute()) {
            if (!reply.isSuccessful()) {
                throw new KyException(KyException.NETWORK, "服务器异常(" + reply.code() + ")");
            }
            body = reply.body().string();
        } catch (IOException | IllegalArgumentException e) {
            throw new KyException(KyException.NETWORK, "网络连接失败，请稍后重试");
        }
        BaseResponse result;
        try {
            result = new Gson().fromJson(body, responseClass);
        } catch (JsonParseException e) {
            throw new KyException(KyException.NETWORK, "数据解析失败");
        }
        if (result == null) {
            throw new KyException(KyException.NETWORK, "数据解析失败");
        }
        if (result.code != 1) {
            throw new KyException(result.code, result.message);
        }
        response = result;
        return result;
    }
}
