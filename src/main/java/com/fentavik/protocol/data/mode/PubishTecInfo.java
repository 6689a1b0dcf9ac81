/*
 * Form state for publishing or editing a technology item. Every String starts empty and every list
 * starts empty; ispatent, mature and ID start at -1, while isdraft and isCreateArea start at 0.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class PubishTecInfo extends BaseData{
    public String tecname = "";
    public int ispatent = -1;

    public ArrayList<TecCategoryInfo> tecCategoryList = new ArrayList<>();

    public ArrayList<TecPatentInfo> tecPatentList = new ArrayList<>();

    public String descript = "";

    public ArrayList<TransferTypeInfo> transferTypeList = new ArrayList<>();

    /**
     * tecfilelist holds TecPicInfo entries and tecfilenamelist is a separate String; nothing in
     * this class keeps the two in step.
     */
    public ArrayList<TecPicInfo> tecfilelist = new ArrayList<>();
    public String tecfilenamelist = "";

    public int mature = -1;

    /**
     * Same pairing as tecfilelist: a TecPicInfo list beside a separate mfilenamelist String, with
     * nothing here linking them.
     */
    public ArrayList<TecPicInfo> mfilelist = new ArrayList<>();
    public String mfilenamelist = "";

    public String companyname = "";
    public String truename = "";
    public String mobile = "";
    public String email = "";
    public String province = "";
    public String city = "";
    public String area = "";

    public int ID = -1;

    public int isdraft = 0;
    public String newArea = "";
    public int isCreateArea = 0;
    public String createArea = "";
}
