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
		owner.showCopyPopup(ChatMessageAdapter.context, v, side(), position);
		return true;
	}

	/** Type 0 places the popup for a left-hand bubble. */
	int side() {
		return 0;
	}

}
