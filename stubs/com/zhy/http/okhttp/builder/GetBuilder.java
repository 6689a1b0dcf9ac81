// Stand-in for the HTTP helper library okhttputils (com.zhy.http.okhttp): a GET request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder {
    private String url;

    /** Sets the url. */
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Builds the call. */
    public RequestCall build() {
        return new RequestCall(url);
    }
}
