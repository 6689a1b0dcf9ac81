/*
 * Response whose data field holds an ArrayList of TrainInfo records; it stays null until assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TrainInfo;

import java.util.ArrayList;

public class GetAllTrainListResponse extends BaseResponse {

    public ArrayList<TrainInfo> data;
}
