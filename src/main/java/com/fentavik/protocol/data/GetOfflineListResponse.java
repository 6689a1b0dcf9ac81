/*
 * A reply whose data is a list of OfflineInfo; the rest comes from BaseResponse.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.OfflineInfo;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class GetOfflineListResponse extends BaseResponse {
	public ArrayList<OfflineInfo> data;
}
