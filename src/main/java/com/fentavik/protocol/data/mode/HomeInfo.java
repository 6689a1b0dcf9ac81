/*
 * Aggregate payload for the home page: ad pictures, six HomeData statistics, and lists of notices,
 * activities, recent contracts and service entries. noticeList and serverList share the
 * KeYiNoticeListInfor element type.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class HomeInfo extends BaseData{

	public ArrayList<AdsInfo> adPics;
	public HomeData tec; //当前成果数量
	public HomeData htje; //合同交易金额
	public HomeData qyht; //签约合同数量
	public HomeData expert ; //当前专家数量
	public HomeData univ; // 高校院所数量
	public HomeData gxdj; // 共享大件数量
	public ArrayList<KeYiNoticeListInfor> noticeList; //通知列表
	public ArrayList<HomeActionInfo> actlist; //活动预告
	public ArrayList<HomeContractInfo> contractList; //近期签约
	public ArrayList<KeYiNoticeListInfor> serverList; //服务大厅列表

	
}
