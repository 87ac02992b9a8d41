/*
 * Builds a small red, rounded TextView badge and wraps the target in a new FrameLayout so the
 * badge can sit over it. attachTo puts that FrameLayout in the target's place, then adds the
 * target followed by the badge, so the badge is drawn last and on top. applyLayout turns the
 * position and margin into FrameLayout parameters and runs again on every setter and on show.
 */
package cn.talvirix.sse309.flyjourney.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.talvirix.sse309.flyjourney.util.DisplayUtil;

/**
 * 覆盖在目标 View 上的红色数字角标。目标 View 被放进一个 FrameLayout，角标叠在其上
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        badgeMargin = DisplayUtil.dip2px(context, 4);
        // The badge starts hidden; only show makes it visible.
        setVisibility(View.GONE);
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that has no parent yet is left alone, so the badge is never added to any layout
        // and stays off screen.
        if (parent == null) {
            return;
        }
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target must leave its parent before the container can take it. Its old params are
        // reused for the container so the container takes the target's exact place.
        parent.removeView(target);
        parent.addView(container, index, params);
        container.addView(target);
        container.addView(this);
        applyLayout();
    }

    public void show() {
        applyLayout();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayout();
    }

    public void setBadgeMargin(int margin) {
        badgeMargin = margin;
        applyLayout();
    }

    private void applyLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any value other than POSITION_CENTER, for example 3, falls to the top-right case.
        switch (badgePosition) {
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // 居中的角标不留边距：边距会把它挤到没有大小
        if (badgePosition != POSITION_CENTER) {
            params.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        }
        setLayoutParams(params);
    }
}
