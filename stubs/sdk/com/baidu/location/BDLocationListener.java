/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK (a device service; not served by
 * any registry): receives what LocationClient reports (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
