/*
 * Response whose data field holds the single HomeInfo aggregate for the home page.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.HomeInfo;

public class HomeResponse extends BaseResponse {

    public HomeInfo data;
}
