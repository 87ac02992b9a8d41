/*
 * Clicking the attached view finishes the DeliveryAddressManActivity given at construction,
 * closing the address management page.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

class DeliveryAddressFinishListener implements View.OnClickListener {
    final DeliveryAddressManActivity outer;

    DeliveryAddressFinishListener(DeliveryAddressManActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.finish();
    }
}
