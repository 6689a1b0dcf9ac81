/*
 * Summary of one live activity as it appears in a list: id, title, cover image, a numeric state
 * with its text, begin time and sponsor name. actId and actState are ints, while every other field
 * is a String.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class LiveInfo extends BaseData {

    /**
     * "actId": "",
     * "actTitle": "",
     * "actImg": "",
     * "actState": "",
     * "actStateDesc": "",
     * "beginTime": "",
     * "sponsorName": ""
     */

    public int actId;
    public String actImg;
    public String actTitle;
    public int actState;
    public String actStateDesc;
    public String beginTime;
    public String sponsorName;
}
