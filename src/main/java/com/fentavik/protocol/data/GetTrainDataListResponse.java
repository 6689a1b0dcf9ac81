/*
 * Response whose data field holds an ArrayList of TrainDataInfo entries; it stays null until
 * assigned, so check before iterating.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TrainDataInfo;

import java.util.ArrayList;

public class GetTrainDataListResponse extends BaseResponse {

    public ArrayList<TrainDataInfo> data;
}
