/*
 * Builds a BadgeView bound to a target view, sets its text and shows it at once. The badge is
 * returned so callers can change or hide it later. The empty variants set a single space, so the
 * badge shows with no digits.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.content.Context;
import android.view.View;

import cn.talvirix.sse309.flyjourney.view.BadgeView;

public class BadgeUtil {

    public static BadgeView createBadge(Context context, View target, int number) {
        BadgeView badge = new BadgeView(context, target);
        // The number becomes its decimal text, so 3 shows as "3" and 0 as "0".
        badge.setText("" + number);
        badge.show();
        return badge;
    }

    public static BadgeView createEmptyBadge(Context context, View target) {
        BadgeView badge = new BadgeView(context, target);
        badge.setText(" ");
        badge.show();
        return badge;
    }

    public static BadgeView createBadgeWithMargin(Context context, View target, int number, int margin) {
        BadgeView badge = new BadgeView(context, target);
        badge.setText("" + number);
        // This variant also sets position 5 and a caller-given margin before showing.
        badge.setBadgePosition(5);
        badge.setBadgeMargin(margin);
        badge.show();
        return badge;
    }

    /**
     * This reuses an existing badge: its text becomes a space and it is shown again.
     */
    public static void setEmptyBadge(BadgeView badge) {
        badge.setText(" ");
        badge.show();
    }

}
