/*
 * Flat record of one crowdsource demand's full detail. It mixes free-text fields, such as title,
 * desc, target, contacts and address, with int-coded ones such as lingyu, moneytype, servicetype,
 * status, checkstatus and type.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CrowdsourceDetailAllInfo extends BaseData {

    public String area;
    public String basis;
    public String city;
    public String companyname;
    public String contactname;
    public String desc;
    public String endtime;
    public int ID;
    public int lingyu;
    public int jsjjrenID;
    public String jigouname;
    public String jsjjrencontact;
    public String mainbusiness;
    public String mobileortelephone;
    public int moneytype;
    public String position;
    public String province;
    public String remark;
    public int servicetype;
    public int status;
    /**
     * Text form shown beside the int status; nothing in this class keeps the two in step.
     */
    public String statusStr;
    public String street;
    public String target;
    public int checkstatus;
    public String title;
    public int type;
}
