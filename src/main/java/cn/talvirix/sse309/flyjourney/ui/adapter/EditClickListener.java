/*
 * When clicked, passes the position captured at construction to the owner's editListener through
 * its onEdit method.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final DeliveryAddressAdapter owner;
    final int position;

    EditClickListener(DeliveryAddressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

        owner.editListener.onEdit(position);
    }
}
