package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * The sample shows actId and actState as strings, but both fields are int.
 */
public class LiveDetailInfo extends BaseData {

    /**
     "actId":"",
     "actImg":"",
     "actTitle":"",
     "actState":"",
     "actStateDesc":"",
     "beginTime":"",
     "roomId":"",
     "playHlsUrl":"",
     "playRtmpUrl":"",
     "publishUrl":"",
     "sponsorName":"",
     "actDate":"",
     "actTime":"",
     "actionPlace":"",
     "actionSummary":"",
     "actContent":"",
     "shareTitle":"",
     "shareImg":"",
     "shareContent":"",
     "shareUrl":""
     "canLive": boolean
     "liveCoverUrl":"";  // 直播封面图片url
     "vodList": [
     {
     "objId": String,  	// 文件ID
     "title":String, 	// 文件名
     "imgUrl":String, 	// 小图片url
     "vodUrl":String    // 点播地址
     }
     ]
     **/

    public int actId;
    public String actImg;
    public String actTitle;
    /**
     * Numeric state; actStateDesc carries the readable form.
     */
    public int actState;
    public String actStateDesc;
    public String beginTime;
    public String roomId;
    /**
     * Two play addresses, one per protocol; publishUrl below is a separate address.
     */
    public String playHlsUrl;
    public String playRtmpUrl;
    public String publishUrl;
    public String sponsorName;
    public String actDate;
    public String actTime;
    public String actionPlace;
    public String actionSummary;
    public String actContent;
    public String shareTitle;
    public String shareImg;
    public String shareContent;
    public String shareUrl;
    /**
     * Primitive boolean, so a missing value reads as false.
     */
    public boolean canLive;
    public String liveCoverUrl;
    /**
     * Recorded files, each with objId, title, imgUrl and vodUrl; may be null.
     */
    public ArrayList<VideoInfo> vodList;
}
