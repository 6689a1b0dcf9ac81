/*
 * Plain BaseData subclass pairing a url with a file name string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TrainUploadDataInfo extends BaseData {
	public String url;
	public String filename;
}
