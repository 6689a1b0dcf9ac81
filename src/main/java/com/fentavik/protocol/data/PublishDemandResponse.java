/*
 * Response returned after publishing a demand; its data carries only the integer ID, inside a
 * non-static inner class.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class PublishDemandResponse extends BaseResponse {

	public class PublishDemand extends BaseData {
		public int ID;
	}

	public PublishDemand data;
}
