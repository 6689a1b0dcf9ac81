/*
 * Public-field BaseData subclass: times are kept as strings, while personnum, maxnum and status
 * are ints.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TrainExamInfo extends BaseData {
	public int ID;
	public String examtime;
	public String jointime;
	public int personnum;
	public String address;
	public int maxnum;
	public String joinstart;
	public int status;
	public String statusdesc;
}
