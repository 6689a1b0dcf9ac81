/*
 * A reply whose data is a list of CollegeInfo; the rest comes from BaseResponse.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.CollegeInfo;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class ChangeCollegeResponse extends BaseResponse {
	public ArrayList<CollegeInfo> data;
}
