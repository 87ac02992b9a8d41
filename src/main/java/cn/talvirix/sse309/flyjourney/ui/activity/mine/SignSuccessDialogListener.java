/*
 * Closes the campus sign screen when the sign-success dialog's button is clicked, reaching the
 * activity through the callback's owner field.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

/**
 *签到成功的Dialog提示
 *
 */

class SignSuccessDialogListener implements DialogInterface.OnClickListener {

    final SignResultCallback owner;

    SignSuccessDialogListener(SignResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.finish();
    }
}
