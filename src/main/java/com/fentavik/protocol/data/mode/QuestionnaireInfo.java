/*
 * Plain BaseData subclass with public fields; end time and state are kept as raw strings.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class QuestionnaireInfo extends BaseData {

    public int ID;
    public String title;
    public String endtime;
    public String state;
}
