/*
 * Handles the reply to the buy-now request. On result code 1 it does what the add-to-cart reply
 * does, then closes the details screen and opens MainActivity with tabIndex 3 in its bundle. A
 * null reply or any other code is silent.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import android.content.Intent;
import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.BannerResponse;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class BuyNowCallback implements PostQueryTask.PostCallback<BannerResponse> {
    final GoodsDetails2Activity activity;

    BuyNowCallback(GoodsDetails2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BannerResponse response) {
        if (response != null) {
            if (response.getResultCode() == 1) {
                ToastUtil.showToast(activity, "添加成功！");
                // 刷新底部标签购物车数量
                Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                intent.putExtra("tabIndex", 3);
                activity.broadcastManager.sendBroadcast(intent);
                // 回退到主页面
                activity.finish();
                Bundle bundle = new Bundle();
                // 索引对应 MainActivity 底部标签栏
                bundle.putInt("tabIndex", 3);
                activity.jumpWithBundle(MainActivity.class, bundle);
            }
        }
    }
}
