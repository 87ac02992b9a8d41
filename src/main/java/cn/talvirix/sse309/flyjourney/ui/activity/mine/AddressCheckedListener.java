/*
 * Records which delivery address the user ticked as default. The adapter reports a list position,
 * and the address at that position in the activity's addressList becomes selectedAddress.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter;
import cn.talvirix.sse309.flyjourney.util.Logger;

class AddressCheckedListener implements DeliveryAddressAdapter.OnDefaultCheckedListener {
    final ChooseDeliveryAddressActivity outer;

    AddressCheckedListener(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onDefaultChecked(int position) {
        Logger.info(outer.pageName, "OnCheckChangeListener");
        outer.selectedAddress = outer.addressList.get(position);
    }
}
