/*
 * Flat BaseData subclass made only of public fields, with no methods. Int fields left unset stay 0
 * and string fields stay null, so code reading an instance must cope with any of them being empty.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class SearchInfo extends BaseData {
	public String source;
	
	public int ID;
	public String title;
	public String summary;
	public String time;
	/**
	 * A separate field from ID above, because Java field names are case sensitive.
	 */
	public int id;
	public String sponsor;
	public String pic;
	public String eName;
	public String showName;
	public String labNum;
	public int demandType;
	public String maturityDesc;
	public int eStatus;
	public String price;
	public String companyName;
	public String transferTypeDesc;
	public String subject;
	public int eId;
	public String product;
	public String industry;
	public String serviceRecom;
	public String facePhoto;
	public String collegeName;
	public String province;
	public String pics;
	public String collegeUserId;
	public String patentName;
	public String patentTypeDesc;
	public String city;
	public int flowerNum;
	public int expertType;
	public String expertUserId;
	public int congratulationNum;
	public int joinNum;
	public String expertNum;
	public String tecNum;
	public String eLogo;
	public String eTime;
}
