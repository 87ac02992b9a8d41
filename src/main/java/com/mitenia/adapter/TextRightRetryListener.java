package com.mitenia.adapter;

import android.view.View;

import com.mitenia.model.ChatMessage;
import com.mitenia.xnbase.XNSendMsg;

/**
 * Click on the fail icon of an own text message: posts the text again and shows the row as
 * sending.
 */
class TextRightRetryListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final ChatMessage message;
	private final ChatMessageAdapter.TextRightHolder holder;

	TextRightRetryListener(ChatMessageAdapter owner, ChatMessage message,
			ChatMessageAdapter.TextRightHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		XNSendMsg.getInstance().postMessage(message.getText(), message);
		holder.sendProgress.setVisibility(View.VISIBLE);
		holder.failIcon.setVisibility(View.INVISIBLE);
	}

}
