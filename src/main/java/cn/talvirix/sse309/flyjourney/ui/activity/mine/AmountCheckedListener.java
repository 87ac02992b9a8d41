/*
 * Records which recharge amount radio button is checked by storing the matching RechargeAmount on
 * the recharge activity, where RechargeSubmitListener reads it before paying.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.view.RadioGroup;

/**
 *监听选择的充值金额
 *
 */

class AmountCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final RechargeActivity owner;

    AmountCheckedListener(RechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int checkedId) {
        // Each of the six button ids maps to one amount, and an id not listed here leaves
        // owner.amount unchanged.
        switch (checkedId) {
            case R.id.rb_30_rmb:
                // For example, checking rb_50_rmb sets RMB_50.
                owner.amount = RechargeActivity.RechargeAmount.RMB_30;
                break;
            case R.id.rb_50_rmb:
                owner.amount = RechargeActivity.RechargeAmount.RMB_50;
                break;
            case R.id.rb_100_rmb:
                owner.amount = RechargeActivity.RechargeAmount.RMB_100;
                break;
            case R.id.rb_200_rmb:
                owner.amount = RechargeActivity.RechargeAmount.RMB_200;
                break;
            case R.id.rb_500_rmb:
                owner.amount = RechargeActivity.RechargeAmount.RMB_500;
                break;
            case R.id.rb_1000_rmb:
                owner.amount = RechargeActivity.RechargeAmount.RMB_1000;
                break;
        }
    }
}
