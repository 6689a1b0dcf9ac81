/*
 * BaseData subclass in which name is an int and price is a double.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TransferTypeInfo extends BaseData {

    public int name;
    public double price;
}
