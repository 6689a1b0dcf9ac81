/*
 * A college row. Its ID field is upper-case, and its three counts and collegeUserId are held as
 * strings.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class CollegeInfo extends BaseData {
	public int ID;
	public String facePhoto;
	public String collegeName;
	public String subject;
	public String tecNum;
	public String expertNum;
	public String labNum;
	public String province;
	public String city;
	public String collegeUserId;
}
