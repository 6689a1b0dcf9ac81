/*
 * Response whose data field holds an ArrayList of MyCrowdsourceListInfo rows, which add status,
 * checkstatus and endtime to the summary fields.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyCrowdsourceListInfo;

import java.util.ArrayList;

public class GetMyCrowdsourceListResponse extends BaseResponse {

    public ArrayList<MyCrowdsourceListInfo> data;
}
