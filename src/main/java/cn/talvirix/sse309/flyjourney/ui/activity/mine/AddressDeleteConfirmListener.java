/*
 * Positive-button handler for the delete-address confirmation dialog. It keeps the list position
 * captured when the dialog opened and passes it to the activity's deleteAddress.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddressDeleteListener outer;
    final int position;

    AddressDeleteConfirmListener(AddressDeleteListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.outer.deleteAddress(position);
    }
}
