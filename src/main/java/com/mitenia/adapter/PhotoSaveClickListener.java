/*
 * Click handler that resends a message's image through MessageResender with the bitmap type, then
 * shows the send progress and hides the fail icon on the same ImageRightHolder.
 */
package com.mitenia.adapter;

import android.view.View;

import com.mitenia.media.MessageResender;
import com.mitenia.model.ChatMessage;

import java.io.IOException;

class PhotoSaveClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final ChatMessage message;

	PhotoSaveClickListener(ChatMessageAdapter owner, ChatMessage message,
			ChatMessageAdapter.ImageRightHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	private final ChatMessageAdapter.ImageRightHolder holder;

	@Override
	public void onClick(View v) {
		// The progress view is shown even if the resend throws an IOException, which is only
		// printed.
		MessageResender resender = new MessageResender();
		try {
			resender.resendMessage(ChatMessageAdapter.context, message.getUrl(),
					message.getLocalFile(), message, "bitmap");
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder.sendProgress.setVisibility(View.VISIBLE);
		holder.failIcon.setVisibility(View.INVISIBLE);
	}

}
