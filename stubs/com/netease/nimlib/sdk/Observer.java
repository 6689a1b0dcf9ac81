// Stand-in for the NetEase IM SDK (com.netease.nimlib): the callback of an observed event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
