/*
 * Response whose data field holds an ArrayList of PersonalExpertInfo entries, each with personal
 * and team details.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.PersonalExpertInfo;

import java.util.ArrayList;

public class GetPersonalExpertListResponse extends BaseResponse {

    public ArrayList<PersonalExpertInfo> data;
}
