/*
 * Two int codes, clsid and clsmid, each paired with a name string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TecCategoryInfo extends BaseData {

    public int clsid;
    public int clsmid;
    public String clsidname;
    public String clsmidname;
}
