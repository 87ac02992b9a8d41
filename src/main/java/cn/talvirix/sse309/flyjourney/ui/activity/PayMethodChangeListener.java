/*
 * Maps the checked radio button id to PayActivity.payMethod, which PayClickListener requires to be
 * non-null before an order is created. An id other than the three known buttons leaves payMethod
 * as it was.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.view.RadioGroup;

class PayMethodChangeListener implements RadioGroup.OnCheckedChangeListener {

    final PayActivity payActivity;

    PayMethodChangeListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rb_alipay_method:
            payActivity.payMethod = PayActivity.PayMethod.ALI_PAY;
            break;
        case R.id.rb_wechatpay_method:
            payActivity.payMethod = PayActivity.PayMethod.WECHAT_PAY;
            break;
        case R.id.rb_chinaunion_method:
            payActivity.payMethod = PayActivity.PayMethod.CHINAUNION_PAY;
            break;
        default:
            break;
        }
    }
}
