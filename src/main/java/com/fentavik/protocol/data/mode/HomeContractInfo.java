/*
 * One recent contract entry in HomeInfo.contractList: ID, project name and total money as text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class HomeContractInfo extends BaseData{

	public int ID;
	public String projectname;
	public String totalmoney;
}
