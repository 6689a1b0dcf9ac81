/*
 * Response whose data field holds one CrowdsourceDetailInfo, the shorter detail form with
 * string-typed category fields.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CrowdsourceDetailInfo;

/**
 * 众包需求详情
 */

public class GetCrowdsourceDetailResponse extends BaseResponse {

    public CrowdsourceDetailInfo data;
}
