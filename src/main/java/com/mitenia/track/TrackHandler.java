/*
 * Handles upload replies on the looper given at construction, logging the message object when what
 * is 10 and ignoring every other code.
 */
package com.mitenia.track;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitenia.media.Logger;

class TrackHandler extends Handler {

	final TrackUploader owner;

	TrackHandler(TrackUploader trackUploader, Looper looper) {
		super(looper);
		owner = trackUploader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 10:
			Logger.log("轨迹发送成功" + msg.obj.toString());
			Logger.log("轨迹发送成功", "轨迹发送成功" + msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
