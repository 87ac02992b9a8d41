/*
 * Turns a WeChat pay result broadcast into a confirm dialog over PayActivity, choosing the title
 * and message from the errCode extra.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

class WechatPayReceiver extends BroadcastReceiver {

    final PayActivity payActivity;

    WechatPayReceiver(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing errCode defaults to -2 and is treated as cancelled; -1 keeps the cancel title
        // but uses the failure message.
        int result = intent.getIntExtra("errCode", -2);
        String title = result == 0 ? "微信支付成功" : "微信支付取消";
        String message = result == 0 ? "微信支付成功" : (result == -1 ? "微信支付失败：微信用户支付失败"
                : "微信支付失败：微信支付已取消");
        DialogInterface.OnClickListener listener = null;
        // Only the success dialog's button finishes PayActivity; for other codes the listener
        // stays null.
        if (result == 0) {
            listener = new WechatPayDialogClickListener(WechatPayReceiver.this);
        }

        DialogUtil.showConfirmDialog(payActivity, title, message, listener, payActivity.getString(R.string.ensure), null, "", Boolean.FALSE);
    }
}
