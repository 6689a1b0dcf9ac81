/*
 * Response whose data field holds an ArrayList of MyDemandInfo rows; it stays null until assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyDemandInfo;

import java.util.ArrayList;

public class GetMyDemandListResponse extends BaseResponse {

    public ArrayList<MyDemandInfo> data;
}
