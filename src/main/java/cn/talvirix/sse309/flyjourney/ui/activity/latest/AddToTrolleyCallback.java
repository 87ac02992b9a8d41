/*
 * Handles the server reply to an add-to-cart request from the goods details screen. On result code
 * 1 it shows a success toast and broadcasts a tab-badge refresh through the activity's local
 * broadcast manager. A null reply or any other code does nothing.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class AddToTrolleyCallback implements PostQueryTask.PostCallback<BannerResponse> {
    final GoodsDetails2Activity activity;

    AddToTrolleyCallback(GoodsDetails2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BannerResponse response) {
        if (response != null) {
            if (response.getResultCode() == 1) {
                ToastUtil.showToast(activity, "添加成功！");
                // 刷新底部标签购物车数量
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                // The extra carries tabIndex 3 to receivers of the badge action.
                intent.putExtra("tabIndex", 3);
                activity.broadcastManager.sendBroadcast(intent);
            }
        }
    }
}
