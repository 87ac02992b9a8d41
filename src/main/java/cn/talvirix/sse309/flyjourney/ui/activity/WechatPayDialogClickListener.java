/*
 * Button listener for the WeChat pay success dialog that finishes the PayActivity reached through
 * the WechatPayReceiver that created it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.DialogInterface;

class WechatPayDialogClickListener implements DialogInterface.OnClickListener {

    final WechatPayReceiver receiver;

    WechatPayDialogClickListener(WechatPayReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.payActivity.finish();
    }
}
