// Stand-in for the HTTP helper library (com.zhy.http.okhttp, called under its minified names): the entry point.
package com.zhy.http.okhttp;

public class a_2 {

    /** A GET request to fill in. */
    public static com.zhy.http.okhttp.b.a_2 c() {
        return new com.zhy.http.okhttp.b.a_2();
    }
}
