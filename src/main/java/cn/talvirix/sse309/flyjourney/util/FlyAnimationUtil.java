/*
 * Animates a view flying from a given window position to another view. Each call adds a
 * full-screen transparent LinearLayout to the Activity's decor view and places the moving view
 * inside it with margins equal to its start coordinates. A combined shrink, fade and two-axis move
 * then runs for 800 ms. VisibilityAnimationListener shows the view at the start and sets it to
 * GONE at the end.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class FlyAnimationUtil {
    /**
     * This holds the overlay from the latest flyToTarget call and is replaced on every call.
     */
    private static ViewGroup overlay = null;

    /**
     * 创建透明的动画镜层
     */
    private static ViewGroup createOverlay(Context context)
    {
        LinearLayout myOverlay = null;

        // The context is cast to Activity, so flyToTarget needs an Activity context.
        ViewGroup mContentParent = (ViewGroup)((Activity)context).getWindow().
                getDecorView();

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        myOverlay = new LinearLayout(context);
        myOverlay.setLayoutParams(layoutParams);
        myOverlay.setId(Integer.MAX_VALUE);
        myOverlay.setBackgroundResource(android.R.color.transparent);
        mContentParent.addView(myOverlay);
        return myOverlay;
    }

    /*
    * 将需要做动画的控件布局在透明镜层中绘制
    */
    private static View positionView(ViewGroup overlay, View v, int[] position)
    {
        // The decor-view overlay starts at the window origin, so margins equal to
        // getLocationInWindow coordinates put the view where it began on screen.
        int x = position[0];
        int y = position[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * startView must not already have a parent, since it is added to the new overlay.
     * dupStartPosition holds its x and y in window coordinates.
     */
    public static void flyToTarget(Context context, View startView, View desView, int[] dupStartPosition) {
        overlay = null;
        //创建动画镜层
        overlay = createOverlay(context);
        //把动画小球添加到动画镜层
        overlay.addView(startView);
        View layoutView = positionView(overlay, startView, dupStartPosition);
        int[] endLoc = new int[2];
        //获取目标控件在窗口中的坐标
        desView.getLocationInWindow(endLoc);
        //计算起点与目标位置的差值
        int endX = endLoc[0] - dupStartPosition[0];
        int endY = endLoc[1] - dupStartPosition[1];
        //动画位移x轴、y轴
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setRepeatCount(0);

        // The view shrinks to 40% of its size on both axes over the same 800 ms.
        ScaleAnimation scaleAnimation = // 尺寸伸缩动画
                new ScaleAnimation(1.0f,0.4f,
                        1.0f,0.4f,0.5f,0.5f);
        scaleAnimation.setRepeatCount(0);

        // Passing false lets each child animation keep its own interpolator instead of sharing
        // one.
        AnimationSet animationSet = new AnimationSet(false);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimationY);
        animationSet.addAnimation(translateAnimationX);
        animationSet.addAnimation(alphaAnimation);

        // The duration set on the set applies to all four children.
        animationSet.setDuration(800);
        layoutView.startAnimation(animationSet);
        // The listener is attached after startAnimation, but the start callback runs when the view
        // is next drawn, so onAnimationStart still fires.
        animationSet.setAnimationListener(new VisibilityAnimationListener(
                startView));
    }
}
