/*
 * Reads app and device facts and small launch flags from the default SharedPreferences. getGuid
 * returns a device identifier that is generated once from ANDROID_ID, or else from the telephony
 * device ID, and then stored under "guid" so later calls return the same value. Version name and
 * code come from the PackageManager entry for this package. The first-launch and
 * saved-version-code flags are plain preference keys that callers set with setFirstTimeDone and
 * saveVersionCode.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 获取 App 基本信息工具类
 */
public class AppInfo {
    private SharedPreferences prefs;
    Context context = null;

    public AppInfo(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getGuid() {
        String guid = null;
        // The presence of the key, not its value, decides the branch; after the first call the
        // stored string is returned without regenerating it.
        if (prefs.contains("guid")) {
            guid = prefs.getString("guid", null);
        } else {
            guid = generateGuid();
            // commit writes synchronously, and the value is then read back from preferences so
            // both branches return what is stored.
            prefs.edit().putString("guid", guid).commit();
            guid = prefs.getString("guid", null);
        }
        return guid;
    }

    private String generateGuid() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String guid = null;
        try {
            if (androidId != null) {
                // nameUUIDFromBytes builds a name-based UUID from the MD5 of the bytes, so the
                // same ANDROID_ID always yields the same GUID.
                guid = UUID.nameUUIDFromBytes(androidId.getBytes("utf-8")).toString();
            } else {
                // Used only when ANDROID_ID is null.
                guid = UUID.nameUUIDFromBytes(telephonyManager.getDeviceId().getBytes("utf-8")).toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            guid = null;
        }
        return guid;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        String version = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public int getVersionNumber() {
        // Strips every dot and parses the rest, so version name "1.2.3" becomes 123; a name with
        // any other non-digit character makes parseInt throw.
        return Integer.parseInt(getVersionName().replace(".", ""));
    }

    public int getVersionCode() {
        PackageManager packageManager = context.getPackageManager();
        // Stays -1 if the package lookup fails.
        int version = -1;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public boolean isFirstLaunch() {
        // True until setFirstTimeDone writes the key; the stored boolean value itself is never
        // read.
        return !prefs.contains("first_time");
    }

    public int getSavedVersionCode() {
        // -1 means no version code has been saved yet.
        return prefs.contains("version_code") ? prefs.getInt("version_code", -1) : -1;
    }

    public void setFirstTimeDone() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_time", true);
        editor.commit();
    }

    public void saveVersionCode(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("version_code", versionCode);
        editor.commit();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }
}
