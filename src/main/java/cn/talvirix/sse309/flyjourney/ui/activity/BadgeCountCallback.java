/*
 * Updates the cart badge on MainActivity's fourth tab (tabViews index 3) from a total-product
 * query result. The badge is created lazily on the first positive count and afterwards only has
 * its text and visibility changed. A failed or null response hides any existing badge.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.TotalProductResponse;
import cn.talvirix.sse309.flyjourney.util.BadgeUtil;

class BadgeCountCallback implements PostQueryTask.PostCallback<TotalProductResponse> {

    final MainActivity mainActivity;
    int badgeCount;

    BadgeCountCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(TotalProductResponse response) {
        if (response != null && response.getResultCode() == 1) {
            badgeCount = response.getTotalProduct();
            // A badge is created only when the count is positive, so a count of 0 with no badge
            // yet leaves the tab untouched.
            if (mainActivity.cartBadge == null && badgeCount > 0) {
                mainActivity.cartBadge = BadgeUtil.createBadge(mainActivity, MainActivity.tabViews.get(3), badgeCount);
            } else if (mainActivity.cartBadge != null) {
                if (badgeCount < 1) {
                    mainActivity.cartBadge.hide();
                } else {
                    mainActivity.cartBadge.setText("" + badgeCount);
                    mainActivity.cartBadge.show();
                }
            }
        } else {
            if (mainActivity.cartBadge != null) {
                mainActivity.cartBadge.hide();
            }
        }
    }
}
