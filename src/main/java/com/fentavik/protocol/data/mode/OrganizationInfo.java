/*
 * Organization record: a company name and a list of jsjjrData entries, each holding an int ID, a
 * name and a contactchannel.
 */
package com.fentavik.protocol.data.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class OrganizationInfo extends BaseData {

    //   "companyname": "",
//           "jsjjrData": [{"name": "", "ID": "", "contactchannel": ""}]

    public String companyname;
    public ArrayList<OrganizationManagerInfo> jsjjrData;

    /**
     * Non-static inner class, so Java ties every instance to an enclosing OrganizationInfo.
     */
    public class OrganizationManagerInfo extends BaseData {
        public int ID;
        public String name;
        public String contactchannel;
    }

}
