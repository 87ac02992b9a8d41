/*
 * Handles the first-page reply for the shared-goods list. It stops the refresh indicator. On
 * success it replaces the owner's goods and shows either the list or the empty tip; otherwise it
 * shows an error toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.ShareListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 当请求返回时的处理
 *
 */

class SharedGoodsLoadCallback implements PostCallback<ShareListResponse> {

    final MySharedGoodsActivity owner;

    SharedGoodsLoadCallback(MySharedGoodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ShareListResponse response) {
        // Runs first so the refresh indicator stops on every outcome.
        owner.refreshLayout.endRefreshing();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // Clearing makes this a full replacement, whereas SharedGoodsMoreCallback appends
                // to the existing goods.
                owner.goods.clear();
                owner.goods.addAll(response.getShares());
                owner.adapter.notifyDataSetChanged();
                if (owner.goods.isEmpty()) {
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
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
