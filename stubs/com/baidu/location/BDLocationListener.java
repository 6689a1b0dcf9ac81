// Stand-in for Baidu's location SDK (com.baidu.location): told of each location result.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
