package cn.talvirix.sse309.flyjourney.ui.activity.home;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.PresentListResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * Fills the gift list from a PresentListResponse; result code 1 means success.
 */
class GiftListCallback implements PostQueryTask.PostCallback<PresentListResponse> {
    final GiftActivity activity;

    GiftListCallback(GiftActivity ctx){
        activity = ctx;
    }

    @Override
    public void onResult(PresentListResponse result) {
        // Ends the refresh and load-more indicators first so they stop even on error or null results.
        activity.refreshLayout.endRefreshing();
        activity.refreshLayout.endLoadingMore();
        if (result != null) {
            if (1 == result.getResultCode()) {
                // 0 means a refresh, so the old list is replaced
                if (GiftActivity.loadMode == 0) activity.gifts.clear();
                // On load more the new presents are appended after the existing ones.
                activity.gifts.addAll(result.getPresents());
                activity.giftAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(activity, result.getResultDescription());
            }
        } else {
            // A null result is treated as a network failure.
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
