/*
 * Closes the add-address screen when the success dialog's button is clicked, reaching the activity
 * through the callback that built the dialog.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

/**
 * 成功添加送货地址
 *
 */

class AddAddressSuccessDialogListener implements DialogInterface.OnClickListener {

    final AddAddressCallback owner;

    AddAddressSuccessDialogListener(AddAddressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.finish();
    }
}
