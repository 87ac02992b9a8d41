/*
 * A timer task that, on each tick of HomeFragment's scroll timer, posts a new ColorCycleRunnable
 * to the UI thread, since views may only be changed there.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.widget.TextView;

import java.util.TimerTask;

/**
 * 循环文字颜色任务
 */
class MarqueeTask extends TimerTask {
    final HomeFragment homeFragment;
    final TextView textView;

    MarqueeTask(HomeFragment f, TextView view) {
        this.homeFragment = f;
        this.textView = view;
    }

    @Override
    public void run() {
        homeFragment.getActivity().runOnUiThread(new ColorCycleRunnable(this));
    }
}
