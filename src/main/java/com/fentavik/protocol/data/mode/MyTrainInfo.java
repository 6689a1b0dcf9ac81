/*
 * One training course the user joined, in the shape of the sample above: course and student ids,
 * period texts, credit values, optional ride details, seat counts and a status object.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class MyTrainInfo extends BaseData {

    //   "address":"西安",
//            "cancle":true,
//            "courseid":25,
//            "hasNum":1,
//            "isride":false,
//            "jointime":"2016-12-15 至 2016-12-17",
//            "maxnum":15,
//            "modules":[],
//            "name":"创新创业培训管理",
//            "peixuntime":"2016-12-15 至 2016-12-17",
//            "rideaddress":"",
//            "ridetime":"",
//            "status":{
//        "id":4,
//                "name":"班主任未通过"
//    },
//            "studentid":1,
//            "xuefen":70,
//            "xueshi":75

    public String name;
    public String jointime;
    public int xuefen;
    public int xueshi;
    public String peixuntime;
    public String ridetime;
    public String rideaddress;
    public String address;
    public int studentid;
    /**
     * C-style array declaration, the same type as String[] modules; the sample's modules array is
     * empty.
     */
    public String modules[];
    public boolean isride;
    public boolean cancle;
    public int courseid;
    /**
     * Together with maxnum this gives the seat count; the sample shows hasNum 1 of maxnum 15.
     */
    public int hasNum;
    public int maxnum;
    /**
     * TrainStatusInfo pairs a status id with a name, as in the sample's status object with id 4.
     */
    public TrainStatusInfo status;
}
