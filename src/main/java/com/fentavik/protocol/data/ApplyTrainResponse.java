/*
 * Response whose data payload carries only an integer ID, held in a non-static inner class.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class ApplyTrainResponse extends BaseResponse {

    public class ApplyTrainInfo extends BaseData {
        public int ID;
    }

    public ApplyTrainInfo data;
}
