/*
 * Response whose data field holds an ArrayList of TalentTypeInfo entries; it stays null until
 * assigned, so check before iterating.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.TalentTypeInfo;

import java.util.ArrayList;

public class GetTalentTypeResponse extends BaseResponse {
    public ArrayList<TalentTypeInfo> data;


}
