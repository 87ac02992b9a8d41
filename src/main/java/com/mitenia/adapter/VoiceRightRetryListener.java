package com.mitenia.adapter;

import android.view.View;

import com.mitenia.media.MessageResender;
import com.mitenia.model.ChatMessage;

import java.io.IOException;

/**
 * Click on the retry icon of an own voice message: uploads the recording again and shows the
 * row as sending.
 */
class VoiceRightRetryListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final ChatMessage message;
	private final ChatMessageAdapter.VoiceRightHolder holder;

	VoiceRightRetryListener(ChatMessageAdapter owner, ChatMessage message,
			ChatMessageAdapter.VoiceRightHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		MessageResender resender = new MessageResender();
		try {
			resender.resendMessage(ChatMessageAdapter.context, message.getUrl(),
					message.getLocalFile(), message, "voice");
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder.sendProgress.setVisibility(View.VISIBLE);
		holder.retryIcon.setVisibility(View.INVISIBLE);
	}

}
