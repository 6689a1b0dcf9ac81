/*
 * An offline activity: image, title, sponsor, time, place, price as a double, state text and
 * detail page address.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class OfflineInfo extends BaseData {
	public String actImg;
	public String actTitle;
	public String sponsorName;
	public String actTime;
	public String province;
	public String city;
	public double actPrice;
	public String actStateDesc;
	public String actDetailUrl;
}
