package com.mitenia.adapter;

import android.view.View;

import com.mitenia.model.ChatMessage;

/**
 * Long press on a right-hand text message: shows the copy popup above the bubble.
 */
class TextRightLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;
	private final int position;

	TextRightLongClickListener(ChatMessageAdapter owner, ChatMessage message, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Type 1 places the popup for a right-hand bubble.
		owner.showCopyPopup(ChatMessageAdapter.context, v, 1, position);
		return true;
	}

}
