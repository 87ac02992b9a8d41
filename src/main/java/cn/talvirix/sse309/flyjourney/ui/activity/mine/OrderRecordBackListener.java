/*
 * Closes the order record screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 * 订单记录的返回
 *
 */

class OrderRecordBackListener implements View.OnClickListener {

    final OrderRecordActivity owner;

    OrderRecordBackListener(OrderRecordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
