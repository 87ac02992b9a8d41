/*
 * Opens XNBigImageActivity for a received picture, passing its url, its extension and a local path
 * that is empty in this class.
 */
package com.mitenia.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mitenia.activity.XNBigImageActivity;
import com.mitenia.model.ChatMessage;

/**
 * Click on a received picture: opens it large from the server.
 */
class ImageLeftClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final ChatMessage message;

	ImageLeftClickListener(ChatMessageAdapter owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		showBigImage();
	}

	private void showBigImage() {
		// The source picture is preferred; the small one is used while it is missing.
		String url = message.getSourceUrl();
		if (TextUtils.isEmpty(url)) {
			url = message.getUrl();
		}
		// The intent is built with the static ChatMessageAdapter.context rather than the clicked
		// view's context.
		Intent intent = new Intent(ChatMessageAdapter.context, XNBigImageActivity.class);
		intent.putExtra("url", url);
		// Unlike the touch listener, which always sends "gif", this takes the extension from the
		// message.
		intent.putExtra("extension", message.getExtension());
		intent.putExtra("locationurl", localUrl());
		ChatMessageAdapter.context.startActivity(intent);
	}

	/** A received picture has no local copy. */
	String localUrl() {
		return "";
	}

}
