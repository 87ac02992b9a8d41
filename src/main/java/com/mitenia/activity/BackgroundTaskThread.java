/*
 * Closes the shared DatabaseManager database on its own thread when started, ignoring any
 * exception the close throws.
 */
package com.mitenia.activity;

import com.mitenia.database.DatabaseManager;

class BackgroundTaskThread extends Thread {
	final ChatActivity activity;

	BackgroundTaskThread(ChatActivity paramChatActivity) {
		activity = paramChatActivity;
	}

	@Override
	public void run() {
		try {
			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception localException) {
		}
	}
}
