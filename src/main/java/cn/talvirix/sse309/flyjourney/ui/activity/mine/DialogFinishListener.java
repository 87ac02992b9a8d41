/*
 * Dialog button handler that finishes the activity held in the owner field of the
 * ModifyAddressCallback it was built with.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.content.DialogInterface;

/** 点击对话框按钮后关闭当前页面 */
class DialogFinishListener implements DialogInterface.OnClickListener {
    final ModifyAddressCallback outer;

    DialogFinishListener(ModifyAddressCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.owner.finish();
    }
}
