/*
 * Form state for publishing or editing a demand. Every String starts empty and tecCategoryList
 * starts as an empty list, so a fresh instance yields no nulls for them; id starts at -1 and the
 * other ints start at 0.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 需求信息
 */

public class PubishDemandInfo extends BaseData{

    public int id = -1;
    public int iscaogao;

    public String investname = "";
    public String desc = "";
    /**
     * Created empty rather than null, so entries can be added at once without a null check.
     */
    public ArrayList<TecCategoryInfo> tecCategoryList = new ArrayList<>();
    public int investtype;

    public String inputbudget = "";
    public String endtime = "";
    public String truename = "";
    public String mobile = "";
    public String email = "";
    public String companyname = "";
    public String province = "";
    public String city = "";

    public String area = "";
    public int isopen;
    public String newArea = "";
    public int isCreateArea = 0;
    public String createArea = "";
}
