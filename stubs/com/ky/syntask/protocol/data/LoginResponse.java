// Stand-in for the maker's request library (com.ky.syntask): the login reply; its data fills UserSession.
package com.ky.syntask.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

public class LoginResponse extends BaseResponse {
    public LoginInfo data;

    public static class LoginInfo extends BaseData {
        public String token;
        public String userId;
        public String account;
        public String userName;
        public String trueName;
        public String showName;
        public String mobile;
        public String email;
        public String unit;
        public String province;
        public String city;
        public String area;
        public String facePhoto;
        /** "1" a person, "2" an organization. */
        public String useras;
    }
}
