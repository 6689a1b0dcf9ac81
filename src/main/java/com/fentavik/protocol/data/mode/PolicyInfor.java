/*
 * Plain data holder for one policy entry, carrying its id, title and source.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class PolicyInfor extends BaseData {
	public int id;
	public String title;
	public String source;
}
