/*
 * Handles the reply to the achieved-goods list request. It stops the pull-to-refresh indicator. On
 * success it replaces the owner's list with the returned products and shows either the list or the
 * empty tip; otherwise it shows an error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.ProductListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 获奖商品的消息返回
 *
 */

class AchievedGoodsCallback implements PostCallback<ProductListResponse> {

    final AchievedGoodsActivity owner;

    AchievedGoodsCallback(AchievedGoodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ProductListResponse response) {
        // Runs first so the refresh indicator stops on every outcome, including a null response.
        owner.refreshLayout.endRefreshing();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // Clearing before adding replaces the list instead of appending, so repeated
                // refreshes never duplicate items.
                owner.goodsList.clear();
                owner.goodsList.addAll(response.getProducts());
                owner.adapter.notifyDataSetChanged();
                if (owner.goodsList.isEmpty()) {
                    owner.recyclerView.setVisibility(View.GONE);
                    owner.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    owner.recyclerView.setVisibility(View.VISIBLE);
                    owner.emptyTipView.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(owner, response.getResultDescription());
            }
        } else {
            // A null response is reported as a network error.
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
