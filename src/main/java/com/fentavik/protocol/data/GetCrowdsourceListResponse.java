/*
 * Response whose data field holds an ArrayList of CrowdsourceListInfo summaries, each reading its
 * ID from the lowercase id key.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.CrowdsourceListInfo;

import java.util.ArrayList;

/**
 * 可参与的众包项目
 */

public class GetCrowdsourceListResponse extends BaseResponse {

    public ArrayList<CrowdsourceListInfo> data;
}
