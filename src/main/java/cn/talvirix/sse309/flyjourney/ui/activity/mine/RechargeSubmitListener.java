/*
 * Validates the recharge form before paying. The amount is checked first, then the payment method,
 * and pay2 is called only when both are set.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 钱包充值
 *
 */

class RechargeSubmitListener implements View.OnClickListener {

    final RechargeActivity owner;

    RechargeSubmitListener(RechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // If neither is chosen, only the amount prompt appears, because the method check is never
        // reached.
        if (owner.amount == null) {
            ToastUtil.showToastResId(owner, R.string.choose_pay_money);
        } else if (owner.payType == null) {
            ToastUtil.showToastResId(owner, R.string.choose_pay_method);
        } else {
            owner.pay2();
        }
    }
}
