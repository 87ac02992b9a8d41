/*
 * Checks the pay screen before ordering: a payment method must be selected first, then an address.
 * Only when both fields on PayActivity are set does it call createOrder with the chosen method.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class PayClickListener implements View.OnClickListener {

    final PayActivity payActivity;

    PayClickListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        if (payActivity.payMethod == null) {
            ToastUtil.showToastResId(payActivity, R.string.choose_pay_method);
        } else if (payActivity.address == null) {
            ToastUtil.showToastResId(payActivity, R.string.tip_choose_pay_method);
        } else {
            payActivity.createOrder(payActivity.payMethod);
        }
    }
}
