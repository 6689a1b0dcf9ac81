/*
 * Public-field BaseData subclass with a person's profile, a team section and share texts, and no
 * logic. Team members nest as TeamMemberInfo objects.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TalentExpertDetailInfo extends BaseData {
    public String facephoto;
    public String username;
    public String truename;
    public String title;
    public String post;
    public String education;
    public int experience;
    public String university;
    public String subject;
    public String research;
    public String achievement;
    public String companyname;
    public String place;
    public String hangyestr;

    /**
     * Holds TeamMemberInfo entries; it stays null until assigned, so check it before iterating.
     */
    public ArrayList<TeamMemberInfo> teammemberlist;
    public String teamdesc;
    public String teamname;
    public String url;
    public String shareImg;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String teamphoto;
}
