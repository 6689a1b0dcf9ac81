/*
 * Plain BaseData subclass with a name and two type strings, all public.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class SubjectInfo extends BaseData {

    public String name;
    public String type1;
    public String type2;
}
