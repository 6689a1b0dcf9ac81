/*
 * A reply whose data is a single CollegeInfo, not a list.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.CollegeInfo;
import com.ky.syntask.protocol.data.BaseResponse;

public class GetCollegeDetailResponse extends BaseResponse {
    public CollegeInfo data;
}
