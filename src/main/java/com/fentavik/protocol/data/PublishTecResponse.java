/*
 * Response returned after publishing a technology item; its data carries only the integer ID,
 * inside a non-static inner class.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class PublishTecResponse extends BaseResponse {

	public class PublishTec extends BaseData {
		public int ID;
	}

	public PublishTec data;
}
