/*
 * Handles the server reply to the buy-now request, which is the same add-to-cart request as the
 * trolley button. On result code 1 it sends the same tab badge broadcast as AddToTrolleyCallback,
 * returns RESULT_OK and finishes the details screen. The server description is toasted for any
 * non-null reply, and a null reply shows a network error.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 立即购买事件回调
 */
class BuyNowCallback implements PostQueryTask.PostCallback<BannerResponse> {
    final GoodsDetailsActivity activity;

    BuyNowCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BannerResponse result) {
        if (null != result) {
            if (1 == result.getResultCode()) {
                // 发送广播更新数字提示标记
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                intent.putExtra("tabIndex", 3);
                activity.localBroadcastManager.sendBroadcast(intent);
                // 返回结果并关闭页面
                Intent submitOrderIntent = new Intent();
                // The intent carries no extras, so the caller learns only success through
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK, submitOrderIntent);
                activity.finish();
            }
            ToastUtil.showToast(activity, result.getResultDescription());
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
