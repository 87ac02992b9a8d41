/*
 * Handles the server's answer to a gift request made from the personal info screen, closing the
 * progress dialog and reporting the outcome.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.BalanceResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class GiftPersonalInfoCallback implements PostQueryTask.PostCallback<BalanceResponse> {
    final GiftPersonalInfoActivity activity;

    GiftPersonalInfoCallback(GiftPersonalInfoActivity ctx){
        activity = ctx;
    }


    @Override
    public void onResult(BalanceResponse result) {
        // Dismissed before the null check so the dialog closes on network failure too.
        DialogUtil.dismissProgress();
        if (result != null) {
            if (1 == result.getResultCode()) {
            }
            // Whatever the result code, the server's description is shown and the screen closes.
            ToastUtil.showToast(activity, result.getResultDescription());
            activity.finish();
        } else {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        }
    }
}
