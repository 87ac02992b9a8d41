/*
 * Moves one queued progress task from the owner's pending queue to its executor, or marks the
 * owner idle when the queue is empty.
 */
package com.mitenia.xnbase;

import java.util.concurrent.Future;

class PendingRequestPoller implements Runnable {
	final NetTaskManager owner;

	PendingRequestPoller(NetTaskManager owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.running) {
			ProgressRunnable r = null;
			synchronized (owner.lock) {
				r = owner.pendingTasks.poll();
				// nothing left to run: mark the manager idle
				if (r == null) {
					owner.idle = true;
				}
			}
			// Submission happens outside the lock, and the future is kept with its task in
			// activeFutures.
			if (r != null) {
				Future future = owner.executor.submit(r);
				owner.activeFutures.put(future, r);
			}
		}
	}
}
