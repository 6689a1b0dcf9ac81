/*
 * Row in the user's own technology list: tecname, add time, checklog, patent flag, mature text and
 * a list of TransferTypeInfo entries.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class MyTecInfo extends BaseData {

    public String addtime;
    public String checklog;
    public int id;
    public boolean ispatent;
    public String mature;
    public String tecname;

    public ArrayList<TransferTypeInfo> transfer;

}
