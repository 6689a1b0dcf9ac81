/*
 * Response whose data field holds one MyScoreInfo score breakdown.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyScoreInfo;

public class GetMyScoreResponse extends BaseResponse {

    public MyScoreInfo data;
}
