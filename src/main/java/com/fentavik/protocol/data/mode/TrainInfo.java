/*
 * Public-field BaseData subclass that nests a TrainStatusInfo and keeps modules as a String array;
 * reference fields stay null and ints stay 0 until set.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TrainInfo extends BaseData {
	public int studentid;
	public int courseid;
	public String name;
	public boolean cancle;
	public String address;
	public int maxnum;
	public int hasNum;
	public String jointime;
	public String peixuntime;
	public boolean isride;
	public String rideaddress;
	public String ridetime;
	public String[] modules;
	public TrainStatusInfo status;
	
}
