// Stand-in for the maker's plugin library (com.keyi.middleplugin): one person talked with.
package com.keyi.middleplugin.task.mode;

import com.ky.syntask.protocol.data.mode.BaseData;

public class LastTalkListInfo extends BaseData {
    public String userId;
    public String showName;
    public String facePhoto;
}
