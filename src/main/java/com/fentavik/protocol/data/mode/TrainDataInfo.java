/*
 * Plain BaseData subclass with an int plus path and name strings.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TrainDataInfo extends BaseData {
	public int ID;
	public String path;
	public String name;
}
