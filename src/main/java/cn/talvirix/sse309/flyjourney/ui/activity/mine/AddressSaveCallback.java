/*
 * Finishes an address save started from DeliveryAddressManActivity by closing the progress dialog
 * first. A null reply shows the network-error toast. Any other reply has its description toasted
 * and triggers loadAddresses, so the list is fetched again even when the server reports a failure
 * code.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ShareDetailResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class AddressSaveCallback implements PostQueryTask.PostCallback<ShareDetailResponse> {

    final DeliveryAddressManActivity activity;

    AddressSaveCallback(DeliveryAddressManActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ShareDetailResponse result) {
        DialogUtil.dismissProgress();
        if (result == null) {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        } else {
            ToastUtil.showToast(activity, result.getResultDescription());
            activity.loadAddresses();
        }
    }
}
