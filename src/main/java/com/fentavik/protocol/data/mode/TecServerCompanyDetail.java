/*
 * Plain data holder for a company's details: name, face photo, contact name and mobile, regTime,
 * scale, subject and summary, all strings.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TecServerCompanyDetail extends BaseData {
	public String companyName;
	public String facePhoto;
	public String contactMobile;
	public String contactName;
	public String regTime;
	public String scale;
	public String subject;
	public String summary;
}
