/*
 * Starts a refresh of the latest list, then reposts itself on the fragment's handler, so it
 * repeats every ten seconds until its callbacks are removed.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

/**
 * 自动刷新时间间隔执行方法
 */
class AutoRefreshRunnable implements Runnable {
    final LatestFragment fragment;

    /**
     * 自动刷新间隔，单位毫秒
     */
    private static final int REFRESH_INTERVAL = 10000;

    AutoRefreshRunnable(LatestFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.refreshLayout.beginRefreshing();
        // REFRESH_INTERVAL后执行自身
        fragment.handler.postDelayed(this, REFRESH_INTERVAL);
    }
}
