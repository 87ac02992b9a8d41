/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush Android client SDK (push service; not served by
 * any registry). It keeps the called members only: no push connection is made. getUdid returns a device id that
 * is made once and kept in this stand-in's own preferences, so it stays the same across runs of one device.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_UDID = "udid";

    /**
     * The flag is ignored here; in the JPush SDK it turns the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context) {
    }

    public static String getUdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UDID, udid).commit();
        }
        return udid;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
