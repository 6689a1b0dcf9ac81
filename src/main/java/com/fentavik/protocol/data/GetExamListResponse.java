/*
 * Response whose data field holds an ArrayList of TrainExamInfo entries; it stays null until
 * assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TrainExamInfo;

import java.util.ArrayList;

public class GetExamListResponse extends BaseResponse {

    public ArrayList<TrainExamInfo> data;
}
