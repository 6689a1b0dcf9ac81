/*
 * BaseData subclass with public m3u8 and vodDesc strings and no logic.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * 视频直播详情
 *
 */
public class VideoInfo extends BaseData {

	public String m3u8;
	public String vodDesc;

}
