/*
 * Response whose data field holds an ArrayList of LiveInfo summaries; it stays null until
 * assigned.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.LiveInfo;

import java.util.ArrayList;

public class LiveInfoResponse extends BaseResponse {

    public ArrayList<LiveInfo> data;
}
