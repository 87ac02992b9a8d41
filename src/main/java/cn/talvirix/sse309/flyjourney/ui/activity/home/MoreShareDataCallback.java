/*
 * Applies a page of shared orders to MoreShareActivity: it ends both loading indicators, replaces
 * or extends the list according to the activity's load mode, decides whether more pages exist, and
 * shows either the list or an empty tip.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.view.View;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ShareFeedResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class MoreShareDataCallback implements PostQueryTask.PostCallback<ShareFeedResponse> {
    final MoreShareActivity activity;

    MoreShareDataCallback(MoreShareActivity ctx){
        activity = ctx;
    }

    @Override
    public void onResult(ShareFeedResponse result) {
        // Ended before any checks so the indicators stop even when the result is null or an error.
        activity.refreshLayout.endRefreshing();
        activity.refreshLayout.endLoadingMore();
        if (result != null) {
            if (1 == result.getResultCode()) {
                // 0 means a refresh, so the old list is replaced
                if (MoreShareActivity.loadMode == 0) {
                    activity.shareOrders.clear();
                }
                activity.shareOrders.addAll(result.getShares());
                // A page under 10 items is taken as the last one; for example 7 returned sets
                // hasMore to false and further load-more is refused.
                if (result.getShares().size() < 10) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                }
                activity.adapter.notifyDataSetChanged();
                // Checked after merging, so an empty tip shows only when the whole list is empty,
                // not when a later page is empty.
                if (activity.shareOrders.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyTipView.setVisibility(View.GONE);
                }
            } else {
                // On error codes the list, hasMore and visibility stay unchanged.
                ToastUtil.showToast(activity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
