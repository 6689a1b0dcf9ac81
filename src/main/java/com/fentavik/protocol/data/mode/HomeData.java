/*
 * One headline statistic: a float num, its title, and a unit string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class HomeData extends BaseData{
	
	public float num;
	public String title;
	public String unit;//数字单位
}
