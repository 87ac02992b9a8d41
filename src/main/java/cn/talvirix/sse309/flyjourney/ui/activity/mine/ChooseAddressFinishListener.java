/*
 * Back-navigation handler for the address chooser: clicking the attached view finishes the
 * ChooseDeliveryAddressActivity given at construction.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

class ChooseAddressFinishListener implements View.OnClickListener {
    final ChooseDeliveryAddressActivity outer;

    ChooseAddressFinishListener(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.finish();
    }
}
