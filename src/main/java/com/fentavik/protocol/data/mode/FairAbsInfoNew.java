/*
 * A fair summary: e-prefixed id, name, status, time and logo, the sponsor, and three counts.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class FairAbsInfoNew extends BaseData {
	public int eId;
	public String eName;
	public int eStatus;
	public String sponsor;
	public String eTime;
	public int joinNum;
	public int flowerNum;
	public int congratulationNum;
	public String eLogo;
}
