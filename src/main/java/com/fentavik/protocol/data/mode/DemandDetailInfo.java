/*
 * Detail record for one published demand, covering its title, contact and location fields, an
 * industry list and investment data. The location fields province, city, area and park are
 * Strings, although the sample below shows numeric values for them.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class DemandDetailInfo extends BaseData {
    public String title;
    public String area;
    public String zcq;
    public int isinzcq;
    public String truename;
    public String companyname;
    public String city;
    public String email;
    public String position;
    public String province;
    public String park;
    public int isopen;
    public String descript;

    public String hangyestr;
    /**
     * Stored as a String; the sample shows 5000000.0, so any arithmetic needs the text parsed
     * first.
     */
    public String investmoney;

    public String endtime;
    /**
     * Each TecCategoryInfo entry pairs an id with a name, as in the sample's two-element hangye
     * list; hangyestr above is a separate String field.
     */
    public ArrayList<TecCategoryInfo> hangye;

    public int investtype;


    /**
     *                 area = 7;
     title = "1111111111";
     zcq = 4;
     truename = 1111;
     companyname = 1111;
     city = 76;
     email = 3333;
     position = 1111;
     province = 2;
     park = 7;
     isOpen = 1;
     descript = 1111;
     investmoney = 5000000.0;
     endtime = "2017-03-30";
     hangye = (
     {
     id = 6;
     name = "\U6559\U80b2\U6559\U5b66\U670d\U52a1";
     },
     {
     id = 7;
     name = "\U4fe1\U606f\U6280\U672f\U670d\U52a1";
     }
     */
}
