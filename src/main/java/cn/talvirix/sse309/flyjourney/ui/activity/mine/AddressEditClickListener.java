/*
 * Opens the address editor for a tapped address. The addressList entry at the given position goes
 * into a Bundle under the deliveryAddress key and is passed to AddDeliveryAddressActivity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter;

import java.io.Serializable;

class AddressEditClickListener implements DeliveryAddressAdapter.OnEditClickListener {
    final ChooseDeliveryAddressActivity outer;

    AddressEditClickListener(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onEdit(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deliveryAddress", (Serializable) outer.addressList.get(position));
        outer.jumpWithBundle(AddDeliveryAddressActivity.class, bundle);
    }
}
