/*
 * Runs a queued multipart upload. It first adds the progress task to the owner's pending queue and
 * calls wakeWaiters, then performs the upload on the current thread, so progress reporting can
 * begin before the upload returns.
 */
package com.mitenia.xnbase;

import android.os.Handler;

import java.util.Map;

class QueuedRequestRunnable implements Runnable {
	final NetTaskManager owner;
	private final ProgressRunnable task;
	private final Handler handler;
	private final String url;
	private final Map params, headers;

	QueuedRequestRunnable(NetTaskManager owner, ProgressRunnable task, Handler handler, String url, Map params, Map headers) {
		this.owner = owner;
		this.task = task;
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.headers = headers;
	}

	public void run() {
		owner.pendingTasks.offer(task);
		owner.wakeWaiters();
		owner.uploadMultipart(handler, url, params, headers);
	}
}
