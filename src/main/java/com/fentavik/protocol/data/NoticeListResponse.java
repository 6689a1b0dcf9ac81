/*
 * A reply whose data is a list of KeYiNoticeListInfor, each entry holding only an id and a title.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.KeYiNoticeListInfor;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class NoticeListResponse extends BaseResponse {
    public ArrayList<KeYiNoticeListInfor> data;
}
