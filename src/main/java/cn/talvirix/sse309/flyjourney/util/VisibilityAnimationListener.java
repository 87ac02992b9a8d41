/*
 * Makes the animated view VISIBLE when the animation starts and GONE when it ends, so the flying
 * copy disappears at its destination; repeats do nothing.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    final View target;

    VisibilityAnimationListener(View target)
    {
        super();
        this.target = target;
    }

    public void onAnimationEnd(Animation animation)
    {
        target.setVisibility(View.GONE);
    }
    public void onAnimationRepeat(Animation animation)
    {
    }
    public void onAnimationStart(Animation animation)
    {
        target.setVisibility(View.VISIBLE);
    }
}
