/*
 * Handles the reply to an order list request for its OrderListFragment. A success replaces the
 * fragment's orders in place and refreshes the adapter. A failure code shows the server's
 * description, and a null reply shows a network error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment.order;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.OrderListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 从服务器加载订单列表回调
 */
class OrderListCallback implements PostQueryTask.PostCallback<OrderListResponse> {
    final OrderListFragment fragment;

    OrderListCallback(OrderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResult(OrderListResponse result) {
        if (result != null) {
            // 1 is the only code treated as success; any other value leaves the orders already
            // shown untouched.
            if (1 == result.getResultCode()) {
                fragment.orders.clear();
                // An answer without "orderList" leaves the list empty.
                if (result.getOrders() != null) {
                    fragment.orders.addAll(result.getOrders());
                }
                // The view may be gone by the time the reply arrives.
                if (fragment.orderAdapter != null) {
                    fragment.orderAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(fragment.activity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToast(fragment.activity, "网络错误！");
        }
    }
}
