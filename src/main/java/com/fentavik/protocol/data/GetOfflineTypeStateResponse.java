/*
 * A reply whose data is one OfflineTypeStateInfo holding both option lists.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.OfflineTypeStateInfo;
import com.ky.syntask.protocol.data.BaseResponse;

public class GetOfflineTypeStateResponse extends BaseResponse {
	public OfflineTypeStateInfo data;
}
