/*
 * A reply with a user's projects, demands and industry types in one object, and an isMatch flag
 * held as an int.
 */
package com.fentavik.protocol.data;

import com.fentavik.protocol.data.mode.TecCategoryInfo;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class UserSignInfoResponse extends BaseResponse {
	public UserSignInfo data;

	public static class UserSignInfo extends BaseData {
		public ArrayList<ProjectInfo> projectList;
		/**
		 * RequireInfo has an id and a title like ProjectInfo, but no isTec.
		 */
		public ArrayList<RequireInfo> demandList;
		public ArrayList<TecCategoryInfo> industryType;
		public int isMatch;
	}

	public static class ProjectInfo extends BaseData {
		public int id;
		public String title;
		public int isTec;
	}

	public static class RequireInfo extends BaseData {
		public int id;
		public String title;
	}
}
