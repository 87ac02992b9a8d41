/*
 * Shows one shared toast at a time: each call reuses the current toast if one exists, replaces its
 * text and reschedules a dismissal one second later. The dismissal runnable cancels the toast and
 * sets currentToast to null, so the next call after a quiet second builds a new one.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 控制Toast信息提示的工具类
 *
 */
public class ToastUtil {
    /**
     * Created when the class loads and bound to that thread's Looper, so the class must first be
     * used on a thread that has one, such as the main thread.
     */
    private static Handler handler = new Handler();
    private static Runnable dismissRunnable = new ToastDismisser();
    static Toast currentToast;

    public static void showToast(Context context, String text) {
        // Removing the pending dismissal first keeps a rapid second call from being hidden by the
        // earlier call's timer.
        handler.removeCallbacks(dismissRunnable);
        // An existing toast is reused with the new text.
        if (currentToast == null) {
            currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(text);
        }
        handler.postDelayed(dismissRunnable, 1000);
        currentToast.show();
    }

    public static void showToastResId(Context context, int textResId) {
        handler.removeCallbacks(dismissRunnable);
        if (currentToast == null) {
            currentToast = Toast.makeText(context, context.getString(textResId), Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(textResId);
        }
        handler.postDelayed(dismissRunnable, 1000);
        currentToast.show();
    }
}
