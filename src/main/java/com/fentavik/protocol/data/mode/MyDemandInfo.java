/*
 * Row in the user's own demand list, with id, title, price text, dates, an investtype code and a
 * checklog text.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class MyDemandInfo extends BaseData {
    public int id;
    public String title;
    public String price;
    public String addtime;
    public String endtime;
    public int investtype;//需求类型 0投融资或合作，1成果转化或技术需求
    public String checklog;//审核失败的原因
}
