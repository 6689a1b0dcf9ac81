/*
 * Response whose data field holds one OrganizationInfo record with its jsjjrData list.
 */
package com.fentavik.protocol.data;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.OrganizationInfo;

public class GetOrganizationResponse extends BaseResponse {

    public OrganizationInfo data;
}
