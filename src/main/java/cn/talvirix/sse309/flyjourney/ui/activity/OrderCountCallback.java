/*
 * Shows or hides a dot badge with no text on MainActivity's fifth tab (tabViews index 4),
 * depending on whether the size query reports any orders. The badge is created once, stored in
 * mineBadge and reused after that.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.SizeResponse;
import cn.talvirix.sse309.flyjourney.util.BadgeUtil;

class OrderCountCallback implements PostQueryTask.PostCallback<SizeResponse> {

    final MainActivity mainActivity;

    OrderCountCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(SizeResponse response) {
        if (response != null && response.getResultCode() == 1) {
            // Any size above zero only shows the dot and never the number itself; a zero size, an
            // error code or a null response hides it.
            if (response.getSize() > 0) {
                if (mainActivity.mineBadge != null) {
                    BadgeUtil.setEmptyBadge(mainActivity.mineBadge);
                } else {
                    mainActivity.mineBadge = BadgeUtil.createEmptyBadge(mainActivity, MainActivity.tabViews.get(4));
                }
            } else {
                if (mainActivity.mineBadge != null) {
                    mainActivity.mineBadge.hide();
                }
            }
        } else {
            if (mainActivity.mineBadge != null) {
                mainActivity.mineBadge.hide();
            }
        }
    }
}
