package com.fentavik.protocol.data.mode;

import com.google.gson.annotations.SerializedName;
import com.ky.syntask.protocol.data.mode.BaseData;

public class CrowdsourceListInfo extends BaseData {
    /**
     "code" : "PR170000007",
     "id" : 7,
     "moneytype" : "人民币",
     "title" : "1111",
     "xuqiulingyu" : "法律服务",
     "xuqiutype" : "技术开发"
     */

    public String code;
    /**
     * Read from the sample's lowercase key id.
     */
    @SerializedName("id")
    public int ID;
    public String moneytype;
    public String title;
    public String xuqiulingyu;
    public String xuqiutype;
}
