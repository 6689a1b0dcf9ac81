package com.fentavik.protocol.data.mode;

import com.google.gson.annotations.SerializedName;
import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * checkstatus can be negative, e.g. -2; status 2 pairs with statusStr 已完成 in the sample.
 */
public class MyCrowdsourceListInfo extends BaseData {
    /**
     "checkstatus" : -2,
     "code" : "PR170000007",
     "endtime" : "2017-07-13",
     "id" : 7,
     "moneytype" : "人民币",
     "servicetype" : "发现",
     "status" : 2,
     "statusStr" : "已完成",
     "title" : "1111",
     "xuqiulingyu" : "法律服务",
     "xuqiutype" : "技术开发"
     */

    public int checkstatus;
    public String code;
    public String endtime;
    @SerializedName("id")
    public int ID;
    public String moneytype;
    /**
     * Text here, e.g. 发现, but an int in CrowdsourceDetailAllInfo.
     */
    public String servicetype;
    public int status;
    public String statusStr;
    public String title;
    public String xuqiulingyu;
    public String xuqiutype;
}
