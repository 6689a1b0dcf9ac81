/*
 * Plain BaseData subclass carrying a single public url string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class ScanInfo extends BaseData {

    public String url;
}
