/*
 * Response whose data field holds one DemandDetailInfo record for a single demand.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.DemandDetailInfo;

public class GetDemandDetailResponse extends BaseResponse {
    public DemandDetailInfo data;
}
