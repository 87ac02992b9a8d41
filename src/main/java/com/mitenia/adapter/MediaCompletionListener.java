package com.mitenia.adapter;

import android.media.MediaPlayer;

import com.mitenia.R;

/**
 * End of a voice clip: stops the animation and puts the still icon back.
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatMessageAdapter owner;

	MediaCompletionListener(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ChatMessageAdapter.playing = false;
		ChatMessageAdapter.playingDrawable.stop();
		ChatMessageAdapter.playingImage.setImageResource(R.drawable.qw);
	}

}
