/*
 * A reply whose data is a single InformationInfo, with its text.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.InformationInfo;
import com.ky.syntask.protocol.data.BaseResponse;

public class InformationDetailResponse extends BaseResponse {
    public InformationInfo data;
}
