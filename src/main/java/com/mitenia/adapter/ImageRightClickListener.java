package com.mitenia.adapter;

import com.mitenia.model.ChatMessage;

/**
 * Click on an own picture: opens it large, from the local file when it is still there.
 */
class ImageRightClickListener extends ImageLeftClickListener {

	ImageRightClickListener(ChatMessageAdapter owner, ChatMessage message) {
		super(owner, message);
	}

	@Override
	String localUrl() {
		return message.getLocalFile();
	}

}
