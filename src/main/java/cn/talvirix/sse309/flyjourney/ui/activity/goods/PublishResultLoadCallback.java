/*
 * Applies a reveal query result to PublishResultActivity: on result code 1 it copies the shared
 * goods, winner, participant usernames and current sale stage into the activity, then asks it to
 * bind them; otherwise it shows a toast.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.RevealResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class PublishResultLoadCallback implements PostQueryTask.PostCallback<RevealResponse> {
    final PublishResultActivity activity;

    PublishResultLoadCallback(PublishResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RevealResponse response) {
        if (response != null) {
            if (1 == response.getResultCode()) {
                activity.goods = response.getShareInfo();
                // The cover is replaced with the activity's own goodsImage rather than the one in
                // the response.
                activity.goods.setCover(activity.goodsImage);
                activity.lastOrder = response.getWinnerInfo();
                activity.imageUrls.clear();
                activity.imageUrls.addAll(response.getJoinUsernames());
                activity.currentStage = response.getSalingStageNum();
                activity.inProgressId = response.getSalingId();
                // The static dataLoaded flag is set before binding.
                PublishResultActivity.dataLoaded = true;
                activity.bindResultData();
            } else {
                ToastUtil.showToast(activity, response.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
