/*
 * Handles the server reply to an add-to-cart request sent from the goods details screen. A result
 * code of 1 broadcasts a tab badge update through the activity's local broadcast manager. Any
 * non-null reply shows the server's description as a toast, and a null reply shows a network
 * error.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 添加到购物车事件回调
 */
class AddToTrolleyCallback implements PostQueryTask.PostCallback<BannerResponse> {
    final GoodsDetailsActivity activity;

    AddToTrolleyCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BannerResponse result) {
        if (null != result) {
            if (1 == result.getResultCode()) {
                // 发送广播更新数字提示标记
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                // Index 3 tells badge receivers which bottom tab to mark; BuyNowCallback sends the
                // same index on success.
                intent.putExtra("tabIndex", 3);
                activity.localBroadcastManager.sendBroadcast(intent);
            }
            ToastUtil.showToast(activity, result.getResultDescription());
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
