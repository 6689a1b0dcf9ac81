/*
 * A demand: id, demandType code, title, price held as text, province and city.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class DemandInfo extends BaseData {
	public int id;
	public int demandType;
	public String title;
	public String price;
	public String province;
	public String city;
}
