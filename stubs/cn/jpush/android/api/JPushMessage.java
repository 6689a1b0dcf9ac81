// Stand-in for the JPush push SDK (cn.jpush): the result of an alias or tag operation.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private Set<String> tags;
    private int errorCode;

    public JPushMessage(Set<String> tags, int errorCode) {
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
