package com.mitenia.adapter;

import android.content.Intent;
import android.view.View;

import com.mitenia.activity.GoodsWeb;
import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

/**
 * Click on a left-hand text that holds the highlighted link: opens that link in GoodsWeb.
 */
class TextLeftContentClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final ChatMessage message;

	TextLeftContentClickListener(ChatMessageAdapter owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The same part EmojiManager.highlightKeyword underlines: from the key to the next space.
		String text = message.getText();
		String url = text.substring(text.indexOf(ChatManager.getInstance().info.getAddress()));
		if (url.contains(" ")) {
			url = url.substring(0, url.indexOf(" "));
		}
		if (!url.contains("http://") && !url.contains("https://")) {
			url = "http://" + url;
		}
		Intent intent = new Intent(ChatMessageAdapter.context, GoodsWeb.class);
		intent.putExtra("url", url);
		ChatMessageAdapter.context.startActivity(intent);
	}

}
