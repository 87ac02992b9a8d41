/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay mobile payment SDK (billing, old mobile.securitypay
 * interface; not served by any registry). Both calls block, so callers run them off the main thread.
 * Nothing is paid here: checkAccountIfExist answers false (no Alipay account on this device) and pay answers
 * resultStatus 6001 (the payer left without paying). Only a test's own call changes that: setAccountExists(true)
 * makes an account present, setPaid(true) makes the next pay calls answer resultStatus 9000 with the order echoed.
 * The last order string given to pay is kept for the test (getLastOrderInfo).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean accountExists;
    private static boolean paid;
    private static String lastOrderInfo;

    /**
     * The activity is not kept here; the Alipay SDK uses it to show its own payment screens.
     */
    public PayTask(Activity activity) {
    }

    public boolean checkAccountIfExist() {
        return accountExists;
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }

    /** For tests only. */
    public static void setAccountExists(boolean exists) {
        accountExists = exists;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
