/*
 * Handles the reply to the count query that MineFragment sends in loadBadgeCount. A successful
 * reply with a positive size puts a new badge showing that size on the message-center text. It
 * then sends a tabBadge intent with tabIndex 4 through the fragment's LocalBroadcastManager. Any
 * other reply only hides the existing badge. The fragment's badgeView field holds the current
 * badge from one call to the next.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.SizeResponse;
import cn.talvirix.sse309.flyjourney.util.BadgeUtil;

class BadgeCallback implements PostQueryTask.PostCallback<SizeResponse> {
    final MineFragment fragment;

    BadgeCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SizeResponse result) {

        // All three checks must pass. A null reply, a result code other than 1, or a size of 0
        // goes to the else branch.
        if (result != null && result.getResultCode() == 1 && result.getSize() > 0) {
            // The badge offset is eight times keyline_1 in pixels. The previous badge is hidden
            // first, because each result creates a new one.
            if (fragment.badgeView != null) {
                fragment.badgeView.hide();
            }
            fragment.badgeView = BadgeUtil.createBadgeWithMargin(
fragment.activity, fragment.msgCenterText, result.getSize(), fragment.getResources().getDimensionPixelOffset(R.dimen.keyline_1) * 8);
            Intent intent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
            // LogoutCallback sends the same action with tabIndex 3, so receivers tell the two
            // apart by this extra.
            intent.putExtra("tabIndex", 4);
            fragment.broadcastManager.sendBroadcast(intent);
        } else if (fragment.badgeView != null) {
            fragment.badgeView.hide();
        }
    }
}
