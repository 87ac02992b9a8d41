/*
 * Opens the address editor when a whole list row is tapped, sending the same deliveryAddress
 * Bundle as the edit-button path. The adapter's item argument is ignored; the entry is read from
 * addressList by position.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter;

import java.io.Serializable;

class AddressItemEditListener implements DeliveryAddressAdapter.OnItemClickListener {
    final ChooseDeliveryAddressActivity outer;

    AddressItemEditListener(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(int position, Object item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deliveryAddress", (Serializable) outer.addressList.get(position));
        outer.jumpWithBundle(AddDeliveryAddressActivity.class, bundle);
    }
}
