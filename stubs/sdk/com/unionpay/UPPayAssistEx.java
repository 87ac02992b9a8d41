/*
 * Stand-in for com.unionpay.UPPayAssistEx of the UnionPay mobile payment SDK (billing; not served by any
 * registry). startPay hands the order number (tn) to the UnionPay payment plugin, an app of its own (package
 * com.unionpay.uppay), and the payer's answer comes back to the calling activity's onActivityResult with request
 * code 10 and the extra "pay_result" ("success", "fail" or "cancel").
 * This stand-in pays nothing itself: when the plugin app is not installed on the device it answers
 * PLUGIN_NOT_FOUND; else it starts the plugin's screen for result, and the order stays unpaid unless whatever
 * answers that screen returns "success" (only a test's own call does, e.g. Robolectric's receiveResult).
 * installUPPayPlugin cannot install the plugin here and answers false.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    static final String PLUGIN_ACTIVITY = "com.unionpay.uppay.PayActivity";
    static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!isPluginInstalled(context) || !(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(PLUGIN_PACKAGE, PLUGIN_ACTIVITY));
        intent.putExtra("spId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }

    private static boolean isPluginInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
