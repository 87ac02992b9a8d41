package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.ui.adapter.DeliveryAddressAdapter2;
import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * When an address row is checked, logs the event and asks the activity to make that address the
 * default. It looks the address up by position in addressList at that moment and passes its id.
 */
class DeliveryAddressCheckListener implements DeliveryAddressAdapter2.CheckedListener {

    final DeliveryAddressManActivity activity;

    DeliveryAddressCheckListener(DeliveryAddressManActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChecked(int position) {
        Logger.info(activity.pageName, "OnCheckChangeListener");
        activity.setDefaultAddress(activity.addressList.get(position).getId());
    }
}
