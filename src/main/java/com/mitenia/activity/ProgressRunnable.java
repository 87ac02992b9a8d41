package com.mitenia.activity;

import android.os.Handler;

/**
 * 进度条Runnable
 *
 */
class ProgressRunnable implements Runnable {
	
	final ChatActivity chatActivity;
	
	ProgressRunnable(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
		handler = new VoiceHandler(this);
	}

	Handler handler;

	@Override
	public void run() {
		// Starts a new count each time; the loop runs while mode stays 1.
		ChatActivity.sizeScale = 0;
		while (chatActivity.mode == 1){
			// At 50 or more it sends message 2; at 60 or more it sends 0 once and leaves
			// the loop.
			if (ChatActivity.sizeScale >= 50){
				handler.sendEmptyMessage(2);
			}
			if (ChatActivity.sizeScale >= 60){
				handler.sendEmptyMessage(0);
				break;
			}
			try {
				Thread.sleep(200);
				// Adds 0.2 every 200 ms, so reaching 50 takes about 250 iterations, around 50
				// seconds.
				ChatActivity.sizeScale += 0.2;
				if ((chatActivity.mode == 1) && (ChatActivity.sizeScale < 50)){
					handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
	
	}

}
