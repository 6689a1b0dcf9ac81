/*
 * Response whose data field holds an ArrayList of CityMatchInfo entries; it stays null until
 * assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CityMatchInfo;

import java.util.ArrayList;

public class CityListResponse extends BaseResponse {

    public ArrayList<CityMatchInfo> data;
}
