/*
 * Handles the add-to-cart reply requested by FeaturedBuyClickListener, reaching that listener's
 * adapter for the activity and the broadcast manager.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class AddToCartCallback implements PostQueryTask.PostCallback<BannerResponse> {
    final FeaturedBuyClickListener clickListener;

    AddToCartCallback(FeaturedBuyClickListener l) {
        clickListener = l;
    }

    @Override
    public void onResult(BannerResponse result) {
        if (result != null) {
            // A result code of 1 counts as success and sends a local tabBadge broadcast with
            // tabIndex 3; every non-null reply, successful or not, then shows the server's
            // description.
            if (1 == result.getResultCode()) {
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                intent.putExtra("tabIndex", 3);
                clickListener.adapter.broadcastManager.sendBroadcast(intent);
            }

            ToastUtil.showToast(clickListener.adapter.activity, result.getResultDescription());
        } else {
            // A null result lands here and shows a fixed error toast.
            ToastUtil.showToast(clickListener.adapter.activity, "网络错误！");
        }
    }
}
