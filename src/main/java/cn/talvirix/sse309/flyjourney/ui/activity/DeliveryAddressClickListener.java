/*
 * Clicking the bound view makes PayActivity start ChooseDeliveryAddressActivity through
 * jumpForResult, tagging the request with code 2 so a returned result can be told apart from other
 * requests.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.view.View;

import cn.talvirix.sse309.flyjourney.ui.activity.mine.ChooseDeliveryAddressActivity;

class DeliveryAddressClickListener implements View.OnClickListener {

    final PayActivity payActivity;

    DeliveryAddressClickListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        payActivity.jumpForResult(ChooseDeliveryAddressActivity.class, 2);
    }
}
