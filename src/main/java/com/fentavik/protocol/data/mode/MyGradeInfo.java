/*
 * One exam result row: exam id, address, time, score as text, and a status object holding an id
 * and a name.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class MyGradeInfo extends BaseData {

    public int ID;
    public int examid;//考试ID
    public String address;
    public String examtime;
    public String score;
    public StateInfo status;


    public class StateInfo extends BaseData{
        public int id;
        public String name;
    }

}
