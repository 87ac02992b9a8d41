/*
 * Converts between dp, sp and pixels using the display density, and reads the screen size, aspect
 * ratio, status bar height and action bar height. Conversions add 0.5 before truncating to round
 * positive results to the nearest pixel. getScreenWidth and getScreenHeight cache values read once
 * from an Activity window in static fields, while getScreenSize reads the resource metrics on
 * every call.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    //根据手机的分辨率从 dp 的单位转成为 px
    public static int dip2px(Context context, float dpValue) {
        // For example, 11dp at density 1.5 gives 16.5 + 0.5 = 17.0, which truncates to 17px.
        final float densityScale = context.getResources().getDisplayMetrics().density; // 密度比例值
        final float scale = dpValue;
        Log.i(TAG, "dip2px_density = " + densityScale);
        return (int) (scale * densityScale + 0.5f);
    }

    //根据手机的分辨率从 px 的单位转成为 dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This is the inverse of dip2px; for example, 45px at density 3.0 gives 15.0 + 0.5, which
        // truncates to 15dp.
        return (int) (pxValue / scale + 0.5f);
    }

    //获取屏幕宽度，高度
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.i(TAG, "Screen---Width = " + width + "px, Height = " + height + "px, densityDpi = " + dm.densityDpi);
        return new Point(width, height);
    }

    //获取屏幕密度比例
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    // 获取屏幕的纵横像素比
    public static float getScreenRatio(Context context) {
        Point point = DisplayUtil.getScreenSize(context);
        // The ratio is height over width, so a 1080x1920 display gives about 1.78.
        return (float)point.y / (float)point.x;
    }

    /**
     * 初始化屏幕宽度,高度
     */
    private static void initScreenSize(Context context) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here. Both fields are filled in a single pass.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
    }

    /**
     * This stays 0 until the first getScreenWidth or getScreenHeight call, then keeps that first
     * reading for the life of the process.
     */
    private static int screenWidth = 0;
    /**
     * 获取Activity的宽度
     */
    public static int getScreenWidth(Context context) {
        // A null context returns -1, before any cache check.
        if (context == null)
            return -1;
        if (screenWidth == 0) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    private static int screenHeight = 0;
    /**
     * 获取Activity的高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null)
            return -1;
        if (screenHeight == 0) {
            initScreenSize(context);
        }
        return screenHeight;
    }

    /**
     * 根据手机的分辨率从PX的单位转成为SP
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so the same px value can give
        // different sp values on the same device.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从SP的单位转成为PX
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // This reads the status_bar_height dimen id by reflection, then resolves it in pixels
            // through the app's Resources. Any failure is printed and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            statusBarHeight = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取actionBar的高度
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // If the theme does not define actionBarSize, the result stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        return actionBarHeight ;
    }

}
