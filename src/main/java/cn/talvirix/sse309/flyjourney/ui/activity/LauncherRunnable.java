/*
 * Runnable whose run only calls launchNextPage on the LauncherActivity given to its constructor.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

/**
 * 打开下一个页面
 */
class LauncherRunnable implements Runnable {

    final LauncherActivity launcherActivity;

    LauncherRunnable(LauncherActivity mainActivity) {
        this.launcherActivity = mainActivity;
    }

    @Override
    public void run() {
        launcherActivity.launchNextPage();
    }
}
