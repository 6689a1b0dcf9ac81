/*
 * Record for one demand's detail, plus the title, image, text and URLs used when sharing it.
 * demandType and status are int codes whose values are listed on their lines.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class DemandsDetailInfor extends BaseData {

    public int demandType; //0 投融资或合作   1成果转化或技术需求  2项目申报
    public String city;
    public String contactName;
    public String descript;
    public String industryTypeDesc;
    public String price;
    public String province;

    public String shareContent; // 转发分享的内容
    public String shareImg; //分享出去小图
    public String shareTitle; //标题
    public int status; // 0-草稿，1-正常，2-已删除
    public String title;
    public String unit;
    public String url;
    public String userId;
    public String shareUrl;

}
