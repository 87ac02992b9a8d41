/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK (a device: the phone's position; not
 * served by any registry). start() reports one position to the registered listeners on the main looper, as the
 * SDK does: the one a test set with setLocation, else the address the run names in the system properties
 * "baidu.location.province", "baidu.location.city" and "baidu.location.district". When none is set the device
 * has no position: as from the SDK, the listeners get a BDLocation of the failure type TypeCriteriaException (62)
 * with no address parts (the callers' failure path). stop() drops a report not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROVINCE_PROPERTY = "baidu.location.province";
    public static final String CITY_PROPERTY = "baidu.location.city";
    public static final String DISTRICT_PROPERTY = "baidu.location.district";

    private static BDLocation deviceLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The option is ignored, so a scan span never brings repeated reports here; in the Baidu SDK,
     * start() with a span of 1000 ms or more keeps reporting.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** For tests only: the position the device reports from now on (null: back to the run's setting). */
    public static void setLocation(BDLocation location) {
        deviceLocation = location;
    }

    private static BDLocation currentLocation() {
        if (deviceLocation != null) {
            return deviceLocation;
        }
        String province = System.getProperty(PROVINCE_PROPERTY);
        String city = System.getProperty(CITY_PROPERTY);
        String district = System.getProperty(DISTRICT_PROPERTY);
        BDLocation location = new BDLocation();
        if (province == null && city == null && district == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        return location;
    }
}
