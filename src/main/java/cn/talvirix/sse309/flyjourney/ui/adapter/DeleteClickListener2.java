/*
 * When clicked, passes the position captured at construction to the owner's deleteListener through
 * its onEdit method.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {

    final DeliveryAddressAdapter owner;
    final int position;

    DeleteClickListener2(DeliveryAddressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.deleteListener.onEdit(position);
    }
}
