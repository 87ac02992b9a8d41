/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK (a device service; not served by
 * any registry): the options a LocationClient is given. They are not kept: the stand-in client reports one
 * position per start whatever they say (see LocationClient).
 */
package com.baidu.location;

public class LocationClientOption {

    /**
     * The SDK also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
