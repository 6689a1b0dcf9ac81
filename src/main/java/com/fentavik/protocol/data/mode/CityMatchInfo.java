/*
 * Plain record of string fields for one matched city channel: id, name, place, user id, host, logo
 * and yunId.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CityMatchInfo extends BaseData {
    public String channelId;
    public String channelName;

    public String channelPlace;
    public String channelUserId;
    public String host;
    public String logo;
    public String yunId;
}
