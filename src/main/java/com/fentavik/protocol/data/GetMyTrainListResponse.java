/*
 * Response whose data field holds an ArrayList of MyTrainInfo course rows; it stays null until
 * assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyTrainInfo;

import java.util.ArrayList;

public class GetMyTrainListResponse extends BaseResponse {

    public ArrayList<MyTrainInfo> data;
}
