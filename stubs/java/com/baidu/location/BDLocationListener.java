/* Stand-in for Baidu location (device positioning, outside code not served by a registry): receives locations from LocationClient. Only the members this project calls. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
