/*
 * Receives the product detail reply for GoodsDetailsActivity. On result code 1 it stores the
 * product and last winner in the activity, sets the static loaded flag and fills the views. Any
 * other code shows the server description, and a null reply shows a network error; in both cases
 * earlier data stays in place.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ProductDetailResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 商品详情请求回调
 */
class GoodsDetailsLoadCallback
        implements PostQueryTask.PostCallback<ProductDetailResponse> {
    final GoodsDetailsActivity activity;

    GoodsDetailsLoadCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ProductDetailResponse response) {
        if (null != response) {
            if (1 == response.getResultCode()) {
                // 提取出来产品对象
                activity.goods = response.getProduct();
                activity.lastOrder = response.getLastWinner();
                GoodsDetailsActivity.loaded = true;
                activity.bindGoodsData();
            } else {
                ToastUtil.showToast(activity, response.getResultDescription());
            }
        } else {
            ToastUtil.showToast(activity, "网络错误！");
        }
    }
}
