/*
 * An advert's picture and link, both held as strings.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class AdsInfo extends BaseData {
	public String link;
	public String pic;
}
