/*
 * Public-field BaseData subclass with no logic that nests TecPicInfo, TransferTypeInfo,
 * TecCategoryInfo and TecPatentInfo, some in lists and one as a single field.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class TecDetailInfo extends BaseData {

    public String truename;
    /**
     * This is the only field with an initializer, so it starts as an empty string; the other
     * fields start as null, 0 or false.
     */
    public String mobile="";
    public String email;
    public String tecname;
    public String descript;
    public String companyname;
    public int id;
    public ArrayList<TecPicInfo> maturelist;
    public TecPicInfo pinggufile;
    public ArrayList<TransferTypeInfo> transfer;
    public String province;
    public String city;
    public int isinzcq;
    public String park;
    public String zcq;
    public String area;
    public ArrayList<TecCategoryInfo> hangye;
    public ArrayList<TecPicInfo> piclist;
    public ArrayList<TecPatentInfo> patentlist;
    public int mature;
    public boolean ispatent;
}
