/*
 * One result row: id, title, maturity, patent and transfer type descriptions, province and city.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class AchievementInfo extends BaseData {
	public int id;
	public String title;
	public String maturityDesc;
	public String patentTypeDesc;
	public String transferTypeDesc;
	public String province;
	public String city;
}
