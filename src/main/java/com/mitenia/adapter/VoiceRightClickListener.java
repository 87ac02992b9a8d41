package com.mitenia.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mitenia.model.ChatMessage;
import com.mitenia.R;

import java.io.File;

/**
 * Click on a voice message: plays the saved copy if there is one, else the own recording, else
 * the file on the server.
 */
class VoiceRightClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final ChatMessage message;
	private final String path;
	private final String localPath;

	VoiceRightClickListener(ChatMessageAdapter owner, int position, ChatMessage message,
			String path, String localPath) {
		this.owner = owner;
		this.message = message;
		this.path = path;
		this.localPath = localPath;
	}

	@Override
	public void onClick(View v) {
		ImageView imageView = (ImageView) v.findViewById(R.id.iv_chatting_r);
		String recording = message.getLocalFile();
		if (new File(localPath).exists()) {
			owner.playVoice(localPath, imageView);
		} else if (!TextUtils.isEmpty(recording) && new File(recording).exists()) {
			owner.playVoice(recording, imageView);
		} else {
			// MediaPlayer reads the server url itself.
			owner.playVoice(path, imageView);
		}
	}

}
