/*
 * Handles a share-list query result for GoodsShareActivity by stopping both refresh animations,
 * then merging the page into shareOrders or showing a toast with the server's description or a
 * network-error message.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ShareListResponse2;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class GoodsShareLoadCallback implements PostQueryTask.PostCallback<ShareListResponse2> {
    final GoodsShareActivity activity;

    GoodsShareLoadCallback(GoodsShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ShareListResponse2 response) {
        // Both indicators are ended first, so neither keeps spinning after a failed or rejected
        // request.
        activity.refreshLayout.endRefreshing();
        activity.refreshLayout.endLoadingMore();
        if (response != null) {
            if (1 == response.getResultCode()) {
                // A static refreshMode of 0 replaces the list; any other value appends the page to
                // what is already shown.
                if (GoodsShareActivity.refreshMode == 0) {
                    activity.shareOrders.clear();
                }
                activity.shareOrders.addAll(response.getShares());
                // A page of fewer than 10 shares, for example 7, marks the end, so no further
                // load-more is wanted.
                if (response.getShares().size() < 10) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.shareOrders.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyTipView.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(activity, response.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
