/*
 * Applies a fetched address list to DeliveryAddressManActivity. It ends the refresh layout's
 * refreshing state first on every reply, including failed ones. A null reply shows a network-error
 * toast. A result code of 1 replaces the list contents and switches between the list and the empty
 * tip, and any other code changes nothing on screen.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddressList;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class DeliveryAddressListCallback implements PostQueryTask.PostCallback<AddressList> {

    final DeliveryAddressManActivity activity;

    DeliveryAddressListCallback(DeliveryAddressManActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AddressList result) {
        activity.refreshLayout.endRefreshing();
        if (result != null) {
            if (result.getResultCode() == 1) {
                activity.addressList.clear();
                // The list is cleared and refilled in place rather than reassigned, and the
                // adapter is then told with notifyDataSetChanged.
                activity.addressList.addAll(result.getAddresses());
                activity.adapter.notifyDataSetChanged();

                if (activity.addressList.isEmpty()) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyTipView.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        }
    }
}
