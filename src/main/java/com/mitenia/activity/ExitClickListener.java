/*
 * Leaves the chat screen in order: resets KeepAliveTimer polling, re-enables its idle mode, stops
 * adapter audio playback, requests garbage collection, then finishes ChatActivity.
 */
package com.mitenia.activity;

import android.view.View;

import com.mitenia.adapter.ChatMessageAdapter;
import com.mitenia.media.KeepAliveTimer;

class ExitClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ExitClickListener(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public void onClick(View v) {
		KeepAliveTimer.getInstance().resetPolling();
		KeepAliveTimer.getInstance().idleEnabled = true;
		ChatMessageAdapter.stopPlaying();
		System.gc();
		this.activity.finish();
	}
}
