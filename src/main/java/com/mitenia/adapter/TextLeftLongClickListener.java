package com.mitenia.adapter;

import android.view.View;

import com.mitenia.model.ChatMessage;

/**
 * Long press on a left-hand text message: shows the copy popup above the bubble.
 */
class TextLeftLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;
	private final int position;

	TextLeftLongClickListener(ChatMessageAdapter owner, ChatMessage message, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Type 0 places the popup for a left-hand bubble.
		owner.showCopyPopup(ChatMessageAdapter.context, v, 0, position);
		return true;
	}

}
