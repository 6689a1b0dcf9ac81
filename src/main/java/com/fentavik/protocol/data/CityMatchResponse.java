/*
 * Response whose data field holds a single CityMatchInfo record.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CityMatchInfo;

public class CityMatchResponse extends BaseResponse {

    public CityMatchInfo data;
}
