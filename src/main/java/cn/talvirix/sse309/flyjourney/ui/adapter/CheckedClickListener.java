/*
 * Logs a click on the default box and passes the bound row position to the adapter's checked
 * listener, which must be set before any click because it is called without a null check.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.util.Logger;

class CheckedClickListener implements View.OnClickListener {

    final DeliveryAddressAdapter2 adapter;
    final int position;

    CheckedClickListener(DeliveryAddressAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Logger.info("DeliveryAddress","onCheckedChanged");
        adapter.checkedListener.onChecked(position);

    }
}
