// Stand-in for the HTTP helper library (com.zhy.http.okhttp, called under its minified names): a GET request builder.
package com.zhy.http.okhttp.b;

import com.zhy.http.okhttp.request.RequestCall;

public class a_2 {
    private String url;

    /** Sets the url. */
    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    /** Builds the call. */
    public RequestCall a() {
        return new RequestCall(url);
    }
}
