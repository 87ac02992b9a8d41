/*
 * Finishes the EditUserInfoActivity held by the UserInfoQueryCallback that created this listener,
 * whichever dialog button index triggers it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final UserInfoQueryCallback parent;

    FinishDialogListener(UserInfoQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        parent.activity.finish();
    }
}
