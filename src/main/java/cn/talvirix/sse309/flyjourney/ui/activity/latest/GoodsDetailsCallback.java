/*
 * Receives the product-detail reply for GoodsDetails2Activity. On result code 1 it copies the
 * product, the last winner and the in-progress stage and id into the activity, marks the data as
 * loaded and redraws. Otherwise it toasts the server's description, or a network error when the
 * reply is null.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.latest;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ProductDetailResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class GoodsDetailsCallback implements PostQueryTask.PostCallback<ProductDetailResponse> {
    final GoodsDetails2Activity activity;

    GoodsDetailsCallback(GoodsDetails2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ProductDetailResponse response) {
        if (response != null) {
            if (1 == response.getResultCode()) {
                activity.goods = response.getProduct();
                activity.lastOrder = response.getLastWinner();
                activity.inProgressStageNum = response.getSalingStageNum();
                activity.inProgressGoodsId = response.getSalingId();
                // The flag is set after the fields so clicks never see null goods; it stays true
                // if a later reload fails.
                activity.isDataLoaded = true;
                activity.showGoodsInfo();
            } else {
                ToastUtil.showToast(activity, response.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
