/*
 * BaseData subclass nested in TrainInfo, pairing an int with a name.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TrainStatusInfo extends BaseData {
	public int id;
	public String name;
}
