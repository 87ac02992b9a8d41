/*
 * Applies a product-list reply to LatestFragment. It ends both the refresh and the load-more
 * indicators, then replaces the sort types. It replaces or appends the products depending on the
 * static LatestFragment.loadMode, then sets hasMore and has the fragment rebuild its sort spinner.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.ProductListResponse2;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

class ListResultCallback implements PostQueryTask.PostCallback<ProductListResponse2> {
    final LatestFragment fragment;

    ListResultCallback(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ProductListResponse2 result) {
        // Both indicators are ended before any check, so they stop on success, on a failed code
        // and on a null reply.
        fragment.refreshLayout.endRefreshing();
        fragment.refreshLayout.endLoadingMore();
        if(result != null) {
            if(1 == result.getResultCode()) {
                fragment.sortTypes.clear();
                fragment.sortTypes.addAll(result.getTypes());

                // A loadMode of 0 clears the list before the new page is added; any other value
                // appends the page to the items already shown.
                if(LatestFragment.loadMode == 0) {
                    fragment.goodsList.clear();
                }
                    fragment.goodsList.addAll(result.getProducts());

                // A page with fewer than 10 products counts as the last one: 7 products set
                // hasMore to false, while 10 or more set it to true.
                if(result.getProducts().size() < 10 ) {
                    fragment.hasMore = false;
                } else {
                    fragment.hasMore = true;
                }

                fragment.updateSortSpinner();
            } else {
                ToastUtil.showToast(fragment.activity, result.getResultDescription());
            }
        } else {
            ToastUtil.showToast(fragment.activity, "网络错误！");
        }
    }
}
