/*
 * Plain BaseData subclass holding only a public name string.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TalentDetailTypeInfo extends BaseData {
    public String name;
}
