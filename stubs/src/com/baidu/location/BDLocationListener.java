// Stand-in for the Baidu location SDK's BDLocationListener (not served here): receives a location.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
