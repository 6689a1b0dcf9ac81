// Stand-in for the maker's request library (com.ky.syntask): the channel (city app) the user is in.
package com.ky.syntask.protocol.data;

import com.ky.syntask.protocol.data.mode.BaseData;

public class DuliAppResponse extends BaseResponse {

    public static class DuliApp extends BaseData {
        public String channelName;
        public String logo;
        public String channelPlace;
        public String channelId;
        public String channelUserId;
        public String yunId;
    }
}
