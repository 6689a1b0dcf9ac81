// Stand-in for the HTTP helper library okhttputils (com.zhy.http.okhttp): the entry point.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {

    /** A GET request to fill in. */
    public static GetBuilder get() {
        return new GetBuilder();
    }
}
