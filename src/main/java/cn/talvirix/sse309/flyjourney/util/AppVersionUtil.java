/*
 * Looks up the app's own package through the AppData instance's PackageManager and returns its
 * version name.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.talvirix.sse309.flyjourney.appconfig.AppData;

/**
 * 程序版本号工具类
 *
 */
public class AppVersionUtil {
    //返回当前程序版本名
    public static String getVersionName() {
        String versionName = null;
        try {
            // Queries with the app's own package name and no flags; if the lookup throws
            // NameNotFoundException, the stack trace is printed and null is returned.
            PackageInfo packInfo = AppData.getInstance().getPackageManager().
                    getPackageInfo(AppData.getInstance().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


}
