/*
 * Click handler that resends a message's image through MessageResender with the bitmap type and
 * switches the image row to its in-progress state.
 */
package com.mitenia.adapter;

import android.view.View;

import com.mitenia.media.MessageResender;
import com.mitenia.model.ChatMessage;

import java.io.IOException;

class PhotoSaveAltClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final ChatMessage message;

	PhotoSaveAltClickListener(ChatMessageAdapter owner, ChatMessage message,
			ChatMessageAdapter.ImageRightHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	private final ChatMessageAdapter.ImageRightHolder holder;

	@Override
	public void onClick(View v) {
		// An IOException is only printed; the progress view is shown and the retry icon hidden in
		// either case.
		MessageResender resender = new MessageResender();
		try {
			resender.resendMessage(ChatMessageAdapter.context, message.getUrl(),
					message.getLocalFile(), message, "bitmap");
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder.imageProgress.setVisibility(View.VISIBLE);
		holder.retryIcon.setVisibility(View.INVISIBLE);
	}

}
