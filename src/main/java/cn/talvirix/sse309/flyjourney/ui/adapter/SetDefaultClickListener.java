/*
 * Logs a tap on a delivery address's default checkbox and reports the bound position to the
 * adapter's default listener.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.util.Logger;

class SetDefaultClickListener implements View.OnClickListener {
    final DeliveryAddressAdapter adapter;
    final int position;

    SetDefaultClickListener(DeliveryAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.info("DeliveryAddress", "onCheckedChanged");
        // The call has no null check, so setOnDefaultCheckedListener must be called before any
        // checkbox is tapped.
        adapter.defaultListener.onDefaultChecked(position);
    }
}
