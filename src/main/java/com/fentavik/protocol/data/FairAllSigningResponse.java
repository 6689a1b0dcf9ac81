/*
 * A reply whose data is a list of FairAbsInfoNew; the rest comes from BaseResponse.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.FairAbsInfoNew;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class FairAllSigningResponse extends BaseResponse {
	public ArrayList<FairAbsInfoNew> data;
}
