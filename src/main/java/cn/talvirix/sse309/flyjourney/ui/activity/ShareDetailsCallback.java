/*
 * Applies a like-status response to ShareDetailsActivity. On result code 1 it copies the praised
 * flag and like count into shareOrder before calling fillPlatformMap, so that call sees the new
 * values.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.LikeStatusResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class ShareDetailsCallback implements PostQueryTask.PostCallback<LikeStatusResponse> {

    final ShareDetailsActivity shareDetailsActivity;

    ShareDetailsCallback(ShareDetailsActivity shareDetailsActivity) {
        this.shareDetailsActivity = shareDetailsActivity;
    }

    @Override
    public void onResult(LikeStatusResponse response) {
        DialogUtil.dismissProgress();
        if (response != null) {
            if (1 == response.getResultCode()) {
                shareDetailsActivity.shareOrder.setIsPraised(response.getPraised());
                shareDetailsActivity.shareOrder.setLikeNum(response.getLikeNum());

                shareDetailsActivity.fillPlatformMap();
            }

            // The description is shown for both successful and failed result codes; only a null
            // response uses the network-error toast.
            ToastUtil.showToast(shareDetailsActivity, response.getResultDescription());
        } else {
            ToastUtil.showToastResId(shareDetailsActivity, R.string.internet_error);
        }
    }
}
