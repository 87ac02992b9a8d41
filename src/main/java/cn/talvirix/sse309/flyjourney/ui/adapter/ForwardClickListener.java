/*
 * Passes a tap to the editListener of DeliveryAddressAdapter2 with the position given at
 * construction; that listener must be non-null by then.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final DeliveryAddressAdapter2 adapter;
    final int position;

    ForwardClickListener(DeliveryAddressAdapter2 source, int pos) {
        adapter = source;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.editListener.onItemClick(position);
    }
}
