/*
 * Handles the server's pay-info response for PayActivity after dismissing the progress dialog. A
 * null response shows a network-error toast, and a result code other than 1 shows the server's
 * description. Only a successful response passes its payInfo to PayActivity.pay.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.WeixinPayResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class PayResultCallback implements PostQueryTask.PostCallback<WeixinPayResponse> {

    final PayActivity payActivity;

    PayResultCallback(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onResult(WeixinPayResponse response) {
        DialogUtil.dismissProgress();

        if (response == null) {
            ToastUtil.showToastResId(payActivity, R.string.internet_error);
        } else if (response.getResultCode() != 1) {
            ToastUtil.showToast(payActivity, response.getResultDescription());
        } else {
            payActivity.pay(response.getPayInfo());
        }
    }
}
