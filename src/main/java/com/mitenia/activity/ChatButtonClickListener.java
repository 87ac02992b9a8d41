/*
 * Forwards every click to ChatActivity.access$3900, passing the ChatActivity this listener was
 * built with.
 */
package com.mitenia.activity;

import android.view.View;

class ChatButtonClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatButtonClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ChatActivity.access$3900(this.activity);
	}
}
