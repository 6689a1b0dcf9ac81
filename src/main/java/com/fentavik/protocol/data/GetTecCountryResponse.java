/*
 * Response whose data field is a plain ArrayList of String values with no wrapper type.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class GetTecCountryResponse extends BaseResponse {

    public ArrayList<String> data;
}
