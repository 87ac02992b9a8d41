/*
 * Forwards a tap on a delivery address row to the adapter's item listener, passing the position
 * and TicketInfo captured at bind time. When no listener is registered the tap does nothing.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.TicketInfo;

class DeliveryItemClickListener implements View.OnClickListener {
    final DeliveryAddressAdapter adapter;
    final int position;
    final TicketInfo address;

    DeliveryItemClickListener(DeliveryAddressAdapter adapter, int position, TicketInfo address) {
        this.adapter = adapter;
        this.position = position;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position, address);
        }
    }
}
