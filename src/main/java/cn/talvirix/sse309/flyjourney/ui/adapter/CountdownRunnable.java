package cn.talvirix.sse309.flyjourney.ui.adapter;

import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.util.DateUtil;

/**
 * Each tick subtracts 50 ms from every pending countdown. When a countdown reaches zero or below,
 * its row is marked as drawn (isArrive 1) and its open time is stamped with the current time in
 * seconds.
 */
class CountdownRunnable implements Runnable {
    final LatestGoodsAdapter adapter;

    CountdownRunnable(LatestGoodsAdapter source) {
        adapter = source;
    }

    @Override
    public void run() {
        for (int i = 0; i < adapter.buttons.size(); i++) {
            // The open time holds the remaining milliseconds as text. An int caps this at about
            // 24.8 days.
            int time = Integer.parseInt(adapter.countdownGoods.get(i).getOpenTime());
            // For example, 1500 becomes 1450.
            time -= 50;
            adapter.countdownGoods.get(i).setOpenTime("" + time);

            if (time <= 0) {
                // The button and item are removed at the same index so the parallel lists stay
                // aligned.
                adapter.buttons.remove(i).setText("点击查看开奖结果...");
                Itinerary remove = adapter.countdownGoods.remove(i);
                remove.setIsArrive(1);
                long milliseconds = System.currentTimeMillis();
                // Seconds since the epoch, which is the form the bind step formats as the publish
                // time.
                remove.setOpenTime(String.valueOf(milliseconds / 1000));
            } else {
                adapter.buttons.get(i).setText("揭晓倒计时 " + DateUtil.formatDuration(time));
            }
        }

        // The task reschedules itself with no end condition. Only handler.removeCallbacks stops
        // it.
        adapter.handler.postDelayed(this, 50);
    }
}
