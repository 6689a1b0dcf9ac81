package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * actTime arrives as display text, e.g. 2017年02月24日 13:50, not a timestamp.
 */
public class IndexOfflineListInfo extends BaseData {

    /**
     * actTime : 2017年02月24日 13:50
     * actTitle : 活动标题
     * actImg : 活动封面
     * createUserName : 创建者名称
     * actDetailUrl : 活动详情链接
     */

    public String actTime;
    public String actTitle;
    public String actImg;
    public String createUserName;
    public String actDetailUrl;
}
