/*
 * Sends simulated progress to a handler: on the calling thread it posts empty messages whose what
 * runs from 0 to 100, unless it is cancelled first.
 */
package com.mitenia.xnbase;

import android.os.Handler;
import android.os.SystemClock;

public class ProgressRunnable implements Runnable {
	private boolean cancelled = false;
	private boolean failed = false;
	private Handler handler = null;
	
	public ProgressRunnable(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		prepare();
		if (!cancelled) {
			// start the progress runner in the current thread
			runProgress();
		}
		onFinish();
	}

	private void onFinish() {
		// hook after the progress runner; does nothing
	}
	
	private void runProgress() {
		try {
			if (cancelled || failed)
				return;
			int progress = 0;
			// Steps 0 to 69 wait 100 ms each and steps 70 to 100 wait 300 ms, so a full run sends
			// 101 messages over about 16.3 seconds (7 s plus 9.3 s).
			while (progress < 101) {
				if ((progress > 0 || progress == 0) && progress < 70) {
					SystemClock.sleep(100);
				} else {
					SystemClock.sleep(300);
				}
				// Cancellation is checked after every sleep, so setCancelled(true) stops the run
				// within one step and no further message is sent.
				if (cancelled)
					return;
				handler.sendEmptyMessage(progress);
				progress ++;
			}
		} catch (Exception e) {
			failed = true;
		}
	}

	private void prepare() {
		// hook before the progress runner; does nothing
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
