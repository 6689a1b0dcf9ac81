// Stand-in for the maker's plugin library (com.keyi.middleplugin): the reply with the people the
// logged-in user talked with last.
package com.keyi.middleplugin.task;

import com.keyi.middleplugin.task.mode.LastTalkListInfo;
import com.ky.syntask.protocol.data.BaseResponse;

import java.util.ArrayList;

public class GetLastTalkResponse extends BaseResponse {
    public ArrayList<LastTalkListInfo> data;
}
