/*
 * Response whose data field holds an ArrayList of MyTecInfo rows; it stays null until assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.MyTecInfo;

import java.util.ArrayList;

public class GetMyTecListResponse extends BaseResponse {

    public ArrayList<MyTecInfo> data;
}
