// Stand-in for the maker's plugin library (com.keyi.middleplugin): the reply with the count of
// appraisals for the logged-in user.
package com.keyi.middleplugin.task;

import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;

public class AppraiseNumResponse extends BaseResponse {
    public AppraiseNum data;

    public static class AppraiseNum extends BaseData {
        public int count;
    }
}
