// Stand-in for the maker's request library (com.ky.syntask): the base of every server reply.
package com.ky.syntask.protocol.data;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    /** 1 for success. */
    public int code;
    public String message;
}
