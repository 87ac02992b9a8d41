/*
 * Broadcast receiver singleton, created eagerly, that answers connectivity queries and logs
 * connectivity changes. register must run first: it stores the Context, obtains the
 * ConnectivityManager and subscribes to connectivity changes, and until then the query methods
 * return false or -1. unregister drops the Context but keeps the ConnectivityManager, so queries
 * based on the manager keep working afterwards. isWifiEnabled and openWirelessSettings use the
 * stored Context, so they need a registered monitor. onReceive only logs whether WiFi or mobile
 * data is connected.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * 网络监听器
 */
public class NetworkMonitor extends BroadcastReceiver {

    private static final String TAG = "NetworkMonitor";
    private ConnectivityManager connectivityManager;
    private static NetworkMonitor instance;
    private Context context;

    static {
        instance = new NetworkMonitor();
    }

    /**
     * 获取 NetworkMonitor 的单例
     * @return 单例
     */
    public static NetworkMonitor getInstance(){
        return instance;
    }

    /**
     * 注册该广播接收器
     * @param context 应用全局 Context
     */
    public void register(Context context){
        this.context = context;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter();
        // This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this,filter);
    }

    /**
     * 取消该广播接收器
     */
    public void unregister(){
        // If register never ran (or unregister already did), context is null and there is nothing to unregister.
        if(context!=null){
            context.unregisterReceiver(this);
            context = null;
        }
    }

    /**
     * 判断网络是否可用
     *
     * @return 网络可用状态
     */
    public boolean isNetworkAvailable() {
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives null, which reads as unavailable.
            return networkInfo != null && networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 判断WIFI是否连接
     *
     * @return WiFi 连接状态
     */
    public boolean isWifiConnected() {
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A WiFi link that is still connecting also counts as connected.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * 判断WIFI网络是否可用
     *
     * @return WiFi 可用状态
     */
    public boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager is treated as enabled.
        if (wifiManager == null) {
            return true;
        }
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING ||
                wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            return false;
        }
        // Any state other than these four, such as unknown, falls through to false.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ||
                wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            return true;
        }
        return false;
    }

    /**
     * 判断移动网络是否连接状态
     *
     * @return 移动网络连接状态
     */
    public boolean isMobileConnected() {
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Unlike the WiFi check, this test uses availability rather than
            // connected-or-connecting.
            return networkInfo != null && networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 根据连接类型返回是哪种网络
     *
     * @return 网络连接类型
     */
    public int getActiveNetworkType() {
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // Returns a ConnectivityManager TYPE_ constant such as TYPE_WIFI; -1 means there
                // is no usable network or register has not run.
                return activeNetInfo.getType();
            }
        }
        return -1;
    }

    /**
     * 打开无线网络设置界面
     */
    public void openWirelessSettings() {
        // NEW_TASK is needed because the stored Context need not be an activity.
        context.startActivity((new Intent(Settings.ACTION_WIRELESS_SETTINGS)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Ignores broadcasts that arrive before register has set the manager.
        if (connectivityManager != null) {

            boolean success = false;
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

            // Each network is checked on its own; success becomes true if either is connected, and
            // the disconnect line is logged only when neither is.
            if (NetworkInfo.State.CONNECTED == wifi) {
                success = true;
                Logger.debug(TAG, "WiFi网络已连接");
            }

            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();

            if (NetworkInfo.State.CONNECTED == mobile) {
                success = true;
                Logger.debug(TAG, "移动网络已连接");
            }

            if (!success) {
                Logger.debug(TAG, "网络连接已断开");
            }
        }
    }
}
