/*
 * Starts the UnionPay payment control for a transaction number and, when the control is missing,
 * offers to install it in a two-button dialog. Only the PLUGIN_NOT_FOUND return code is acted on;
 * every other code is only logged. The payment result goes to the calling activity, not to this
 * class.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.unionpay;

import android.app.Activity;
import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.Logger;

/**
 * 银联手机支付。支付控件的结果由调用方的 onActivityResult 收到（requestCode 10，extra "pay_result"）。
 */
public class UnionPayHelper {

    private static final String TAG = "UnionPayHelper";

    /**
     * "00" 正式环境，"01" 测试环境
     */
    private static final String MODE = "01";

    /**
     * 用交易流水号 tn 调起银联支付控件，未安装控件时提示安装
     */
    public void pay(final Activity activity, String tn) {
        int ret = UPPayAssistEx.startPay(activity, null, null, tn, MODE);
        Logger.info(TAG, "startPay: " + ret);
        // After an install nothing here starts the payment again, so the caller has to call pay
        // once more.
        if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND) {
            // 需要安装银联支付控件
            DialogUtil.showConfirmDialog(activity, "提示", "完成购买需要安装银联支付控件，是否安装？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // activity is declared final so this anonymous listener can capture
                            // it.
                            UPPayAssistEx.installUPPayPlugin(activity);
                            dialog.dismiss();
                        }
                    }, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "取消", true);
        }
    }
}
