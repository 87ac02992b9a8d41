/*
 * Handles the address-list response for PayActivity. It dismisses the progress dialog, then stores
 * the address marked default (isDefault == 1) in payActivity.address and refreshes the address
 * view. A null response shows a network-error toast, while a non-success result code changes
 * nothing.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddressList;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class PayDetailsCallback implements PostQueryTask.PostCallback<AddressList> {

    final PayActivity payActivity;

    PayDetailsCallback(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onResult(AddressList response) {
        DialogUtil.dismissProgress();

        if (response != null) {
            if (response.getResultCode() == 1) {
                // The loop does not stop at the first match, so if several addresses are marked
                // default, the last one wins.
                for (TicketInfo info : response.getAddresses()) {
                    if (info.getIsDefault() == 1) {
                        payActivity.address = info;
                        payActivity.refreshAddressView();
                    }
                }
            }
        } else {
            ToastUtil.showToastResId(payActivity, R.string.internet_error);
        }
    }
}
