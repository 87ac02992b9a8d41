/*
 * Handles messages for the ProgressRunnable that owns it: what 0 ends a recording and may send it,
 * 1 refreshes the voice level, and 2 steps the countdown image on every fifth tick.
 */
package com.mitenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mitenia.R;
import com.mitenia.media.MediaManager;

class VoiceHandler extends Handler {
	final ProgressRunnable owner;
	int frameCount = 0;

	VoiceHandler(ProgressRunnable paramProgressRunnable) {
		this.owner = paramProgressRunnable;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Acts only while mode is 1, which VoiceTouchListener sets when recording starts;
			// switching mode to 2 makes a later finger lift skip its own stop and send.
			if (owner.chatActivity.mode == 1) {
				owner.chatActivity.mode = 2;
				if (owner.chatActivity.voiceDialog
						.isShowing()) {
					owner.chatActivity.voiceDialog.dismiss();
				}
				try {
					owner.chatActivity.recorder
							.stopAndReleaseLater();
					owner.chatActivity.amplitude = 0.0D;
				} catch (Exception localException) {
				}
				// sizeScale below 0.6 drops the clip silently, 0.6 up to 1.0 drops it with a
				// toast, and 1.0 or more sends it unless the finger slid up to cancel.
				if (ChatActivity.sizeScale < 0.6D) {
					owner.chatActivity.mode = 0;
					break;
				}
				if ((ChatActivity.sizeScale < 1.0F)
						&& (ChatActivity.sizeScale >= 0.6D)) {
					owner.chatActivity.showShortToast();
					owner.chatActivity.mode = 0;
					break;
				}
				if (ChatActivity.sizeScale >= 1.0F) {
					owner.chatActivity.recordButton
							.setText("按住说话");
					owner.chatActivity.recordButton
							.setBackgroundResource(R.drawable.record1);
					MediaManager localPlayer = new MediaManager();
					owner.chatActivity.recordButton
							.setBackgroundResource(R.drawable.record1);
					// A finger slid up to cancel, as the cancel image shows, drops the clip.
					if (owner.chatActivity.voiceLevelImage2.getVisibility() == View.VISIBLE) {
						break;
					}
					try {
						// The path is derived again from lastUrl before sending, matching the path
						// VoiceTouchListener computed when recording began.
						owner.chatActivity.lastPath = owner.chatActivity
								.translate(owner.chatActivity.lastUrl);
						localPlayer.sendMedia(owner.chatActivity,
								owner.chatActivity.lastPath, "voice");
					} catch (Exception localException1) {
						localException1.printStackTrace();
					}
				}
			}
			break;
		case 1:
			owner.chatActivity.updateVoiceLevel();
			break;
		case 2:
			// Example: with voiceCountdown at 0, ticks 5, 10 and so on up to 50 show
			// levelDrawables[0] through [9]; once voiceCountdown reaches 10, no further frames
			// change.
			this.frameCount += 1;
			if ((this.frameCount % 5 != 0)
					|| (owner.chatActivity.voiceCountdown >= 10))
				break;
			owner.chatActivity.voiceLevelImage.setImageResource(owner.chatActivity.levelDrawables[owner.chatActivity.voiceCountdown++ % 10]);
			break;
		}

	}
}
