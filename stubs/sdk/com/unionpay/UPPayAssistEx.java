/*
 * Stand-in for com.unionpay.UPPayAssistEx of the UnionPay mobile payment SDK (billing; not served by any
 * registry). startPay hands the order number (tn) to the UnionPay payment plugin screen
 * (com.unionpay.uppay.PayActivity, which the SDK asks the app's manifest to declare), and the payer's answer
 * comes back to the calling activity's onActivityResult with request code 10 and the extra "pay_result"
 * ("success", "fail" or "cancel").
 * Nothing is paid here: the plugin screen answers "cancel" (the payer left without paying). Only a test's own
 * call changes that: setPaid(true) makes it answer "success". When the plugin screen is not declared, startPay
 * answers PLUGIN_NOT_FOUND; installUPPayPlugin cannot install it here and answers false.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    static final String PLUGIN_ACTIVITY = "com.unionpay.uppay.PayActivity";
    static final int REQUEST_CODE = 10;

    private static boolean paid;

    /**
     * spId, sysProvider and mode are ignored in this stub, unlike the UnionPay SDK, which uses
     * mode to choose its production or test environment.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PLUGIN_ACTIVITY));
        if (!(context instanceof Activity) || context.getPackageManager().resolveActivity(intent, 0) == null) {
            return PLUGIN_NOT_FOUND;
        }
        intent.putExtra("tn", tn);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The plugin screen's answer: paid only after a test's setPaid(true). */
    public static boolean isPaid() {
        return paid;
    }
}
