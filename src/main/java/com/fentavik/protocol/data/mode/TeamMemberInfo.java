/*
 * Public-field BaseData subclass for one entry of TalentExpertDetailInfo's team member list.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class TeamMemberInfo extends BaseData {

    public String facephoto;
    public String truename;
    public String title;
    public String education;
    public String descript;

}
