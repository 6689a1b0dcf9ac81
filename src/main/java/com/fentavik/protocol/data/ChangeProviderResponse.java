/*
 * A reply whose data is a list of ProviderInfo; the rest comes from BaseResponse.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.ProviderInfo;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class ChangeProviderResponse extends BaseResponse {
	public ArrayList<ProviderInfo> data;
}
