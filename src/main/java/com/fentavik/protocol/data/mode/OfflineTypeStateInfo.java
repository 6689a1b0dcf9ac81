/*
 * The two option lists for activities, one of types and one of states, both held in a single
 * reply.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class OfflineTypeStateInfo extends BaseData {
	public ArrayList<TypeInfo> typeList;
	public ArrayList<StateInfo> stateList;

	/**
	 * Both nested types pair an int code with its text: actType with actTypeDesc here, and
	 * actState with actStateDesc below.
	 */
	public static class TypeInfo extends BaseData {
		public int actType;
		public String actTypeDesc;
	}

	public static class StateInfo extends BaseData {
		public int actState;
		public String actStateDesc;
	}
}
