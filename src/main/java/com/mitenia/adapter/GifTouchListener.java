/*
 * Reuses the gif touch handling of ImageLeftTouchListener but sends the message's local file as
 * the "locationurl" extra.
 */
package com.mitenia.adapter;

import com.mitenia.model.ChatMessage;

/**
 * Touch on an own gif: opens it large when the finger lifts, from the local file when it is still there.
 */
class GifTouchListener extends ImageLeftTouchListener {

	GifTouchListener(ChatMessageAdapter owner, ChatMessage message) {
		super(owner, message);
	}

	@Override
	String localUrl() {
		return message.getLocalFile();
	}

}
