/*
 * Response whose data field holds one LiveDetailInfo record, including its vodList of videos.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.LiveDetailInfo;

public class LiveDetailInfoResponse extends BaseResponse {

    public LiveDetailInfo data;
}
