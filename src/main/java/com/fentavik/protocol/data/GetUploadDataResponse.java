/*
 * Response whose data field holds one TrainUploadDataInfo record; it stays null until assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TrainUploadDataInfo;

public class GetUploadDataResponse extends BaseResponse {
    public TrainUploadDataInfo data;
}
