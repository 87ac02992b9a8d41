/*
 * Closes the recharge screen when any button of the dialog this listener is attached to is
 * clicked, because the button index is ignored.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

/**
 *钱包充值
 *
 */

class RechargeDialogListener implements DialogInterface.OnClickListener {

    final RechargeActivity owner;

    RechargeDialogListener(RechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
