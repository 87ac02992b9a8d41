/*
 * Returns the JPush UDID for the application as the device ID. Its static initializer runs on
 * first use and calls AppData.getInstance(), so this class must not be touched before the
 * application object exists.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 提供设备唯一 ID 的工具类
 */
public class DeviceId {

    private static TelephonyManager telephonyManager;

    static {
        telephonyManager = (TelephonyManager) AppData.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取设备 ID
     * @return 设备 ID
     */
    public static String getDeviceId(){
        return cn.jpush.android.api.JPushInterface.getUdid(AppData.getInstance());
    }
}
