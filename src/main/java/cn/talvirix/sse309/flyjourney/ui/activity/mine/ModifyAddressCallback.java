/*
 * Handles the reply to a modify-delivery-address request. It dismisses the progress dialog, and on
 * result code 1 it shows a confirmation dialog whose button is handled by DialogFinishListener.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.RawResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *地址修改之后返回的消息处理
 *
 */

class ModifyAddressCallback implements PostCallback<RawResponse> {

    final AddDeliveryAddressActivity owner;

    ModifyAddressCallback(AddDeliveryAddressActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(RawResponse response) {
        // Runs before the checks so the progress dialog closes on every outcome.
        DialogUtil.dismissProgress();
        if (response != null) {
            if (response.getResultCode() == 1) {
                DialogUtil.showConfirmDialogRes(owner, R.string.modify_delivery_address_success, 0,
                        new DialogFinishListener(this),
                        R.string.ensure, null, 0, false);
            }
        } else {
            // A null response is reported as a network error.
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
