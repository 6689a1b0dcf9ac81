/*
 * A reply whose data is a list of QuestionnaireInfo; the rest comes from BaseResponse.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.QuestionnaireInfo;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class QuestionnaireListResponse extends BaseResponse {
	public ArrayList<QuestionnaireInfo> data;
}
