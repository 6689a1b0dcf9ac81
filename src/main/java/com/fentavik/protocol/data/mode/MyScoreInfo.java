/*
 * The user's score breakdown, held as integers. In the sample, basescore 90, coursescore 10 and
 * resultscore 10 add up to the score and totalscore of 110.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class MyScoreInfo extends BaseData {

    //    "basescore":90,
//            "coursescore":10,
//            "resultscore":10,
//            "score":110,
//            "totalscore":110
    public int basescore;
    public int coursescore;
    public int resultscore;
    public int score;
    public int totalscore;
}
