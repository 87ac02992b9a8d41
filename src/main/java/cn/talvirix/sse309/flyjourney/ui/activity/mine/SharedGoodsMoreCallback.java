/*
 * Handles the reply to a load-more request for shared goods by stopping the load-more indicator
 * and appending the returned shares on success.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask.PostCallback;
import cn.talvirix.sse309.flyjourney.response.ShareListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 *当上拉加载更多时的返回结果处理
 *
 */

class SharedGoodsMoreCallback implements PostCallback<ShareListResponse> {

    final MySharedGoodsActivity owner;

    SharedGoodsMoreCallback(MySharedGoodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ShareListResponse response) {
        owner.refreshLayout.endLoadingMore();
        if (response != null) {
            if (response.getResultCode() == 1) {
                // Appends without clearing, so earlier pages stay in place; the empty tip and list
                // visibility are not changed here.
                owner.goods.addAll(response.getShares());
                owner.adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(owner, response.getResultDescription());
            }
        } else {
            // A null response is reported as a network error.
            ToastUtil.showToastResId(owner, R.string.internet_error);
        }
    }
}
