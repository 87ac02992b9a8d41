/*
 * Sets the marquee text to the next of four colours on each run. The step is kept in the home
 * fragment's scrollColorIndex rather than here, so the order 0, 1, 2, 3, 0 carries on across the
 * new instance made for each tick. Any value other than 0, 1 or 2 takes the last branch and resets
 * the step to 0.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

/**
 * 文字颜色切换任务
 */
class ColorCycleRunnable implements Runnable {
    final MarqueeTask task;

    ColorCycleRunnable(MarqueeTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        if (task.homeFragment.scrollColorIndex == 0) {
            task.homeFragment.scrollColorIndex = 1;
            task.textView.setTextColor(-765925);
        } else if (task.homeFragment.scrollColorIndex == 1) {
            task.homeFragment.scrollColorIndex = 2;
            task.textView.setTextColor(-16549423);
        } else if (task.homeFragment.scrollColorIndex == 2) {
            task.homeFragment.scrollColorIndex = 3;
            task.textView.setTextColor(-1256931);
        } else {
            task.homeFragment.scrollColorIndex = 0;
            task.textView.setTextColor(-11035608);
        }
    }
}
