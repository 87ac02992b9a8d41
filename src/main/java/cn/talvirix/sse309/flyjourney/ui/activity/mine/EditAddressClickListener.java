/*
 * Hands the tapped address to jumpWithBundle for AddDeliveryAddressActivity, stored in a Bundle
 * under the key "deliveryAddress".
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;

import java.io.Serializable;

import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter2;

class EditAddressClickListener implements DeliveryAddressAdapter2.ActionListener {

    final DeliveryAddressManActivity activity;

    EditAddressClickListener(DeliveryAddressManActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException at run time if the element's class does not implement
        // Serializable; position must index addressList.
        bundle.putSerializable("deliveryAddress", (Serializable) activity.addressList.get(position));
        activity.jumpWithBundle(AddDeliveryAddressActivity.class, bundle);
    }
}
