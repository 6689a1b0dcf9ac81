/*
 * BaseData subclass with one public url; its toString only defers to the superclass.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TecPicInfo extends BaseData {

    public String url;

    @Override
    public String toString() {
        return super.toString();
    }
}
