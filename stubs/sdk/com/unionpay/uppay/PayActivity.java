/*
 * Stand-in for com.unionpay.uppay.PayActivity, the payment plugin screen of the UnionPay mobile payment SDK
 * (billing; not served by any registry), started by UPPayAssistEx.startPay for result. It takes no card and pays
 * nothing: it answers at once with RESULT_OK and the extra "pay_result", "cancel" (the payer left without
 * paying), or "success" only after a test's own UPPayAssistEx.setPaid(true).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.isPaid() ? "success" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
