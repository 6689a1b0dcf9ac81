/*
 * One expert in a list: ID, face photo, name, research text, place, and the team's name, photo and
 * description.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class PersonalExpertInfo extends BaseData{

    public int ID;
    public String facephoto;
    public String truename;
    public String research;
    public String place;
    public String teamname;
    public String teamphoto;
    public String teamdesc;
}
