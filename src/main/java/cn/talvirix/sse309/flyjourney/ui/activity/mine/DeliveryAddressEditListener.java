/*
 * Opens the address editor from the address management list. The tapped position selects an entry
 * of DeliveryAddressManActivity's addressList, which goes to AddDeliveryAddressActivity in a
 * Bundle under the deliveryAddress key.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter2;

import java.io.Serializable;

class DeliveryAddressEditListener implements DeliveryAddressAdapter2.ItemClickListener {
    final DeliveryAddressManActivity outer;

    DeliveryAddressEditListener(DeliveryAddressManActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(int position, Object item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deliveryAddress", (Serializable) outer.addressList.get(position));
        outer.jumpWithBundle(AddDeliveryAddressActivity.class, bundle);
    }
}
