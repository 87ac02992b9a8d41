/*
 * Handles the server reply to deleting a delivery address. It hides the progress dialog and shows
 * a network-error toast on a null result; otherwise it toasts the server's description and reloads
 * the list.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ShareDetailResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class AddressDeleteCallback implements PostQueryTask.PostCallback<ShareDetailResponse> {
    final ChooseDeliveryAddressActivity outer;

    AddressDeleteCallback(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ShareDetailResponse result) {
        DialogUtil.dismissProgress();
        if (result == null) {
            ToastUtil.showToastResId(outer, R.string.internet_error);
        } else {
            // Any non-null reply reloads the list, whatever its result code.
            ToastUtil.showToast(outer, result.getResultDescription());
            // 重新加载数据
            outer.loadAddresses();
        }
    }
}
