/*
 * A reply whose data is one TecServerCompanyDetail; the rest comes from BaseResponse.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.TecServerCompanyDetail;
import com.ky.syntask.protocol.data.BaseResponse;

public class GetServerCompanyDetailResponse extends BaseResponse {
    public TecServerCompanyDetail data;
}
