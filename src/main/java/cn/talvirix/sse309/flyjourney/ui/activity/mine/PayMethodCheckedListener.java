/*
 * Stores the payment method that matches the checked radio button on the recharge activity, where
 * RechargeSubmitListener checks it before paying.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.view.RadioGroup;

/**
 *监听选择支付方式
 *
 */

class PayMethodCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final RechargeActivity owner;

    PayMethodCheckedListener(RechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int checkedId) {
        // Each of the three button ids maps to one PayType, and any other id leaves owner.payType
        // unchanged.
        switch (checkedId) {
            case R.id.rb_alipay_method:
                owner.payType = RechargeActivity.PayType.ALI_PAY;
                break;
            case R.id.rb_wechatpay_method:
                owner.payType = RechargeActivity.PayType.WECHAT_PAY;
                break;
            case R.id.rb_chinaunion_method:
                owner.payType = RechargeActivity.PayType.CHINAUNION_PAY;
                break;
        }
    }
}
