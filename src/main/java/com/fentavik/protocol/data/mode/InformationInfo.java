package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

/**
 * One notice, service or policy item with its text.
 */
public class InformationInfo extends BaseData {
    public int id;
    public String title;
    public String source;
    public String content;
}
