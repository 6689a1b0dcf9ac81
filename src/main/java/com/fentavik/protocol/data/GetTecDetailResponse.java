/*
 * Response whose data field holds one TecDetailInfo record.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TecDetailInfo;

public class GetTecDetailResponse extends BaseResponse {
	
	public TecDetailInfo data;

}
