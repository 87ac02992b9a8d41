/*
 * Closes the add-delivery-address screen when the back view is clicked, by finishing the owning
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 * 添加地址界面返回
 *
 */

class AddAddressBackListener implements View.OnClickListener {

    final AddDeliveryAddressActivity owner;

    AddAddressBackListener(AddDeliveryAddressActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
