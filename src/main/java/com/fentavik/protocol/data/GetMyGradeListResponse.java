/*
 * Response whose data field holds an ArrayList of MyGradeInfo exam results; it stays null until
 * assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyGradeInfo;

import java.util.ArrayList;

public class GetMyGradeListResponse extends BaseResponse {

    public ArrayList<MyGradeInfo> data;
}
