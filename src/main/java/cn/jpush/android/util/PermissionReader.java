/*
 * Returns the permissions the app requests in its manifest, or null when its own package cannot be
 * found.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionReader {
   public static String[] getRequestedPermissions(Context context) {
      PackageManager packageManager = context.getPackageManager();
      String[] requestedPermissions;

      try {
         // 4096 is PackageManager.GET_PERMISSIONS; requestedPermissions is null when the app
         // requests none.
         requestedPermissions = packageManager.getPackageInfo(context.getPackageName(), 4096).requestedPermissions;
      } catch (PackageManager.NameNotFoundException e) {
         Logger.error();
         requestedPermissions = null;
      }

      return requestedPermissions;
   }
}
