/*
 * Plain data holder for one provider's id, face photo, company name and serviceRecom.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ProviderInfo extends BaseData {
	public int id;
	public String facePhoto;
	public String companyName;
	public String serviceRecom;
}
