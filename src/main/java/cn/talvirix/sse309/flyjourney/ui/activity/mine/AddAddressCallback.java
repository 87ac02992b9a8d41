/*
 * Handles the reply to an add-delivery-address request. It dismisses the progress dialog, and on
 * result code 1 it shows a confirmation dialog whose button closes the address screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.ReservationResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *添加送货地址的消息处理
 *
 */

class AddAddressCallback implements PostCallback<ReservationResponse> {

    final AddDeliveryAddressActivity owner;

    AddAddressCallback(AddDeliveryAddressActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ReservationResponse response) {
        // Runs before any check so the progress dialog closes on every outcome.
        DialogUtil.dismissProgress();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // The dialog listener receives this callback rather than the activity and reaches
                // the activity through its owner field.
                DialogUtil.showConfirmDialogRes(owner, R.string.add_delivery_address_success, 0,
                        new AddAddressSuccessDialogListener(this),
                        R.string.ensure, null, 0, false);
            }
        } else {
            // A null response is reported as a network error.
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
