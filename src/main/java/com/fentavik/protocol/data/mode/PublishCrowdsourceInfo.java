/*
 * Form payload for publishing a crowdsource demand. It holds the demand text, int codes for
 * hangye, xuqiutype, moneytype and servicetype, contact and address fields, and jsjjr organization
 * details. Unlike the Pubish classes it sets no defaults, so on a fresh instance every String is
 * null and every int is 0, and toString prints all of them.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class PublishCrowdsourceInfo extends BaseData {
    /**
     * Starts at 0 unless assigned; the sample note below marks -1 as the unpublished value, and
     * nothing in this class sets it.
     */
    public int ID;
    public String title;
    public String desc;
    public String target;
    public String basis;
    public int hangye;
    public int xuqiutype;
    public int moneytype;
    public String endtime;
    public String remark;

    public String companyname;
    public String contactname;
    public String mobileortelephone;
    public String post;
    public String province;
    public String city;
    public String area;
    public String street;

    public String mainbusiness;
    public String jigouname;
    /**
     * Named jsjjrID here but jsjjrenID in CrowdsourceDetailAllInfo, so copying between the two
     * classes needs an explicit field mapping.
     */
    public int jsjjrID;
    public String jsjjrencontact;
    public int servicetype;

    /**
     * ID : 0,备注：未发布为-1
     * title : 11111
     * desc : 1111
     * target : 1111
     * basis : 1111
     * hangye : 1111
     * xuqiutype : 1
     * moneytype : 1
     * endtime : 2016-09-26
     * remark : 111
     * companyname : 1111
     * contactname : 1111
     * mobileortelephone : 1111
     * post : 11
     * province : 山东省
     * city : 淄博市
     * area : 临淄区
     * street : 111
     * mainbusiness : 11
     * jigouname : 1
     * jsjjrID : 11
     * jsjjrencontact : 111
     * servicetype : 1
     */

    @Override
    public String toString() {
        // Builds one line listing all 23 fields in declaration order. String fields are wrapped in
        // single quotes and int fields are printed bare, so a null String shows as 'null'. A fresh
        // instance, for example, starts PublishCrowdsourceInfo{ID=0, title='null', desc='null' and
        // ends servicetype=0}. A field added to the class is not shown here unless it is also
        // added to this expression.
        return "PublishCrowdsourceInfo{" +
                "ID=" + ID +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", target='" + target + '\'' +
                ", basis='" + basis + '\'' +
                ", hangye=" + hangye +
                ", xuqiutype=" + xuqiutype +
                ", moneytype=" + moneytype +
                ", endtime='" + endtime + '\'' +
                ", remark='" + remark + '\'' +
                ", companyname='" + companyname + '\'' +
                ", contactname='" + contactname + '\'' +
                ", mobileortelephone='" + mobileortelephone + '\'' +
                ", post='" + post + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", street='" + street + '\'' +
                ", mainbusiness='" + mainbusiness + '\'' +
                ", jigouname='" + jigouname + '\'' +
                ", jsjjrID=" + jsjjrID +
                ", jsjjrencontact='" + jsjjrencontact + '\'' +
                ", servicetype=" + servicetype +
                '}';
    }
}
