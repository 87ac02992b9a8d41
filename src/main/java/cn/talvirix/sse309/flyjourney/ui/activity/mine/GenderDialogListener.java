/*
 * Applies the gender picked in a dialog to the user-info editing screen by showing its label and
 * storing its index.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

/**
 * 当在性别Dialog点击选项时的处理
 *
 */

class GenderDialogListener implements DialogInterface.OnClickListener {

    final EditUserInfoActivity activity;
    final String[] items;

    GenderDialogListener(EditUserInfoActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.genderView.setText(items[which]);
        // The stored index is one-based, so the first item (which 0) is stored as 1 and the second
        // as 2.
        activity.genderIndex = which + 1;
    }
}
