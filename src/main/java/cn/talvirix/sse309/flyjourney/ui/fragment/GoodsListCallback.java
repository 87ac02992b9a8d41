/*
 * Applies a goods-list response to the goods fragment: it stops both the refresh and load-more
 * indicators, and on a result code of 1 replaces the categories, fills the products and updates
 * the category filter; otherwise it shows the server's description or a network error.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ProductIndexResponse;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * 从服务器加载商品列表回调
 */
class GoodsListCallback implements PostQueryTask.PostCallback<ProductIndexResponse> {
    final GoodsFragment fragment;

    GoodsListCallback(GoodsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onResult(ProductIndexResponse result) {
        // Both indicators are stopped before the null check, so a failed or empty response never
        // leaves the layout spinning.
        fragment.refreshLayout.endRefreshing();
        fragment.refreshLayout.endLoadingMore();
        if (result != null) {
            if (1 == result.getResultCode()) {
                fragment.classifyList.clear();
                fragment.classifyList.addAll(result.getTypes());
                // 刷新模式时先清空商品列表
                if (GoodsFragment.loadMode == 0) {
                    fragment.goodsList.clear();
                }
                fragment.goodsList.addAll(result.getProducts());
                // A page of fewer than 10 products is taken as the last one: 7 results set hasMore
                // to false, 10 keep it true.
                if (result.getProducts().size() < 10) {
                    fragment.hasMore = false;
                } else {
                    fragment.hasMore = true;
                }
                fragment.updateClassifyFilter();
            } else {
                // 请求失败
                ToastUtil.showToast(fragment.mainActivity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToast(fragment.mainActivity, "网络错误！");
        }
    }
}
