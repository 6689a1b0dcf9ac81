/*
 * One activity entry of the kind listed in HomeInfo.actlist: id, name, logo, time and host.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class HomeActionInfo extends BaseData{
	
	public int eId;
	public String eName;
	public String eLogo;
	public String eTime;
	public String eHost;
}
