/*
 * Response whose data field holds an ArrayList of IndexOfflineListInfo entries, each with an
 * activity title, time, image and detail link.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.IndexOfflineListInfo;

import java.util.ArrayList;

public class GetIndexOfflineListResponse extends BaseResponse {

    public ArrayList<IndexOfflineListInfo> data;
}
