package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CrowdsourceDetailInfo extends BaseData {
    /**
     "basis" : "【类型】",
     "code" : "【编号】",
     "desc" : "【项目描述】",
     "endtime" : "【截止时间】",
     "id" : null,
     "moneytype" : "【货币类型】",
     "status" : "【状态】",
     "statusStr" : "已发布"
     "target" : "【目标】",
     "title" : "xuqiu",
     "xuqiulingyu" : "【需求领域】",
     "xuqiutype" : "【需求类型】"
     */

    public String basis;
    public String code;
    public String desc;
    public String endtime;
    /**
     * The sample shows "id" : null, but an int cannot hold null; it stays 0.
     */
    public int ID;
    /**
     * Text here, though CrowdsourceDetailAllInfo holds moneytype as an int.
     */
    public String moneytype;
    public int status;
    public String statusStr;
    public String target;
    public int checkstatus;
    public String title;
    public String xuqiulingyu;
    public String xuqiutype;
    public String userId;
}
