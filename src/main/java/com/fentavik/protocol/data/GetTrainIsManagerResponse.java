/*
 * Response whose data is a primitive boolean, so it reads false when never set.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

public class GetTrainIsManagerResponse extends BaseResponse {
    public boolean data;
}
