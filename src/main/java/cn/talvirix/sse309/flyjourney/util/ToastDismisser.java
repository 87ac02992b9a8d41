package cn.talvirix.sse309.flyjourney.util;

/**
 * Cancels and clears the current toast.
 *
 * @see ToastUtil
 */
final class ToastDismisser implements Runnable {
    @Override
    public void run() {
        // Assumes a toast is current; this runnable is posted only after currentToast has been
        // set.
        ToastUtil.currentToast.cancel();
        ToastUtil.currentToast = null;
    }
}
