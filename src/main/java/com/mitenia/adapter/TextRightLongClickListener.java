package com.mitenia.adapter;

import com.mitenia.model.ChatMessage;

/**
 * Long press on a right-hand text message: shows the copy popup above the bubble.
 */
class TextRightLongClickListener extends TextLeftLongClickListener {

	TextRightLongClickListener(ChatMessageAdapter owner, ChatMessage message, int position) {
		super(owner, message, position);
	}

	/** Type 1 places the popup for a right-hand bubble. */
	@Override
	int side() {
		return 1;
	}

}
