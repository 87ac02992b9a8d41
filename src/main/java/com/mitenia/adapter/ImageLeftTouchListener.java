/*
 * Opens XNBigImageActivity for a received gif whenever a touch ends, sending its url, the
 * extension "gif" and the path from localUrl.
 */
package com.mitenia.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.mitenia.activity.XNBigImageActivity;
import com.mitenia.model.ChatMessage;

/**
 * Touch on a received gif: opens it large when the finger lifts.
 */
class ImageLeftTouchListener implements View.OnTouchListener {
	final ChatMessageAdapter owner;
	final ChatMessage message;

	ImageLeftTouchListener(ChatMessageAdapter owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every ACTION_UP opens the image, whatever movement came before it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showBigImage();
		}
		// false lets the WebView handle the rest of the gesture.
		return false;
	}

	private void showBigImage() {
		// The source picture is preferred; the small one is used while it is missing.
		String url = message.getSourceUrl();
		if (TextUtils.isEmpty(url)) {
			url = message.getUrl();
		}
		// Uses the static ChatMessageAdapter.context, so that field must be set before any touch
		// arrives.
		Intent intent = new Intent(ChatMessageAdapter.context, XNBigImageActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("extension", "gif");
		// GifTouchListener overrides localUrl to send the message's local file here; in this class
		// the value is empty.
		intent.putExtra("locationurl", localUrl());
		ChatMessageAdapter.context.startActivity(intent);
	}

	/** A received picture has no local copy. */
	String localUrl() {
		return "";
	}

}
