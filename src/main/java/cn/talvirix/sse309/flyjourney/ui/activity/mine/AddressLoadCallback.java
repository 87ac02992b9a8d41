/*
 * Applies the result of loading the delivery-address list. It stops the pull-to-refresh indicator
 * on every outcome and replaces the activity's addressList with the server's addresses. It then
 * notifies the adapter, picks the default address and switches between the list and the
 * empty-state tip. A null result means the request failed, and only a network-error toast is
 * shown. A non-null result whose code is not 1 leaves the list, selection and views as they were.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.request.AddressList;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/** 收货地址列表加载回调 */
class AddressLoadCallback implements PostQueryTask.PostCallback<AddressList> {

    final ChooseDeliveryAddressActivity outer;

    AddressLoadCallback(ChooseDeliveryAddressActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(AddressList result) {
        outer.refreshLayout.endRefreshing();
        if (result != null) {
            if (result.getResultCode() == 1) {
                outer.addressList.clear();
                outer.addressList.addAll(result.getAddresses());
                outer.adapter.notifyDataSetChanged();
                // If several addresses are flagged default, the last one in list order wins; if
                // none is, selectedAddress keeps its earlier value.
                for (TicketInfo address : outer.addressList) {
                    if (address.getIsDefault() == 1) {
                        outer.selectedAddress = address;
                    }
                }
                // 没有收货地址时显示提示
                if (outer.addressList.isEmpty()) {
                    outer.recyclerView.setVisibility(View.GONE);
                    outer.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    outer.recyclerView.setVisibility(View.VISIBLE);
                    outer.emptyTipView.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtil.showToastResId(outer, R.string.internet_error);
        }
    }
}
