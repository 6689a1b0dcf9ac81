/*
 * Response whose data field is a String array rather than a list; it stays null until set.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

public class GetYearResponse extends BaseResponse {
    public String[] data;
}
