package com.mitenia.adapter;

import com.mitenia.model.ChatMessage;

/**
 * Click on a right-hand text that holds the highlighted link: opens that link in GoodsWeb.
 */
class TextRightContentClickListener extends TextLeftContentClickListener {

	TextRightContentClickListener(ChatMessageAdapter owner, ChatMessage message) {
		super(owner, message);
	}

}
