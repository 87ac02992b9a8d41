/*
 * Applies a cart response to TrolleyFragment. On result code 1 it replaces the trolley items,
 * toggles between the list and the empty view, and recomputes the totals. Other codes toast the
 * server's description, and a null response toasts a network error.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.view.View;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ProductPageResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class TrolleyDataCallback implements PostQueryTask.PostCallback<ProductPageResponse> {
    final TrolleyFragment fragment;

    TrolleyDataCallback(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ProductPageResponse response) {
        // Ending the refresh first stops the spinner on every outcome, including errors and a null
        // response.
        fragment.refreshLayout.endRefreshing();
        if (response != null) {
            if (1 == response.getResultCode()) {
                // The list is cleared and refilled in place rather than replaced. This keeps it
                // the same object that trolleyAdapter was constructed with.
                fragment.trolleyItems.clear();
                fragment.trolleyItems.addAll(response.getProducts());
                fragment.trolleyAdapter.notifyDataSetChanged();
                // An empty trolley hides the list, divider and count bar and shows emptyLayout.
                // Any items reverse all four.
                if (fragment.trolleyItems != null && fragment.trolleyItems.size() == 0) {
                    fragment.refreshLayout.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.dividerLine.setVisibility(View.GONE);
                    fragment.countLayout.setVisibility(View.GONE);
                } else {
                    fragment.refreshLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.dividerLine.setVisibility(View.VISIBLE);
                    fragment.countLayout.setVisibility(View.VISIBLE);
                }
                // The totals are recomputed after every successful load, even when the trolley is
                // empty, so they drop to 0.
                fragment.updateTotal();
            } else {
                ToastUtil.showToast(fragment.mainActivity, response.getResultDescription());
            }
        } else {
            ToastUtil.showToast(fragment.mainActivity, "网络错误！");
        }
    }
}
