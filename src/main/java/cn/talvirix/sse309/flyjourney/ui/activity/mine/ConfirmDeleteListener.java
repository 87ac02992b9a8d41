/*
 * Runs the delete once the user confirms, passing the position captured when the dialog was built
 * to deleteAddress on the outer listener's activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteAddressClickListener outer;
    final int position;

    ConfirmDeleteListener(DeleteAddressClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        outer.activity.deleteAddress(position);
    }
}
