/*
 * A reply whose data is a single TalentExpertDetailInfo, not a list.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.TalentExpertDetailInfo;
import com.ky.syntask.protocol.data.BaseResponse;

public class TalentExpertDetailResponse extends BaseResponse {
	public TalentExpertDetailInfo data;
}
