/*
 * Handles messages on PayActivity's handler during payment. Message 3 carries whether an Alipay
 * account exists and either starts AlipayHelper.pay or shows a notice dialog. Message 0 carries
 * the Alipay result status, shows a toast and broadcasts a badge update on success. Other message
 * codes are ignored.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.talvirix.sse309.flyjourney.thirdpart.alipay.AlipayHelper;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

class PayHandler extends Handler {

    final PayActivity payActivity;

    PayHandler(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            String resultStatus = msg.obj.toString();

            // resultStatus 为“9000”代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();

                // On success the local broadcast asks listeners to update the badge at tab index
                // 3, the same tab MainActivity's cart badge sits on.
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                intent.putExtra("tabIndex", 3);
                payActivity.broadcastManager.sendBroadcast(intent);
            } else {
                // “8000”代表支付结果确认中
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(payActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(payActivity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
        case 3: {
            // msg.obj must be a Boolean here. The subject sent to Alipay is the first cart item's
            // name plus a suffix when there are more items, so cartItems must not be empty.
            boolean isExist = (Boolean) msg.obj;
            if (isExist) {
                // 存在支付宝账户时发起支付
                AlipayHelper.pay(payActivity, payActivity.alipayHandler, payActivity.cartItems.get(0).getProductName()
                        + (payActivity.cartItems.size() > 1 ? "等商品" : ""), payActivity.buildAlipayParams(payActivity.totalPrice
                        .toString()), payActivity.totalPrice.toString(), payActivity.tradeNo);
            } else {
                DialogUtil.showConfirmDialog(payActivity, "支付结果提示", "该终端设备不存在支付宝账户", null, "确定", null, "", Boolean.TRUE);
            }
            break;
        }
        default:
            break;
        }
    }
}
