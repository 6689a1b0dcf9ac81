/*
 * Response whose data field holds one CrowdsourceDetailAllInfo, the wider detail record with
 * contact and address fields.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CrowdsourceDetailAllInfo;

/**
 * 众包需求详情
 */

public class GetCrowdsourceDetailAllResponse extends BaseResponse {
    public CrowdsourceDetailAllInfo data;
}
