/*
 * BaseData subclass with five public fields and a toString that prints all of them.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TecPatentInfo extends BaseData {

    public String patentarea;
    public int patenttype;
    public String patentno;
    public boolean unauthorized;
    public String authorizedate;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as the word null; the
        // int and the boolean print bare.
        return "TecPatentInfo{" +
                "patentarea='" + patentarea + '\'' +
                ", patenttype=" + patenttype +
                ", patentno='" + patentno + '\'' +
                ", unauthorized=" + unauthorized +
                ", authorizedate='" + authorizedate + '\'' +
                '}';
    }
}
