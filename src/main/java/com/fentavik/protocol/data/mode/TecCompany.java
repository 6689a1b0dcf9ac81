/*
 * Plain data holder for a company's area, city, province, nature, regTime, scale and summary,
 * every field a string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TecCompany extends BaseData {
	public String area;
	public String city;
	public String nature;
	public String province;
	public String regTime;
	public String scale;
	public String summary;
}
