/*
 * Android Handler that logs the whole message when its what code is 10; any other code only
 * reaches the base handleMessage.
 */
package com.mitenia.xnbase;

import android.os.Handler;
import android.os.Message;

import com.mitenia.media.Logger;

/**
 * 
 * Logs the result of closing the chat session.
 * 
 * 
 */
class SessionCloseHandler extends Handler {
	final ChatConnector session;
	SessionCloseHandler(ChatConnector session) {
		super();
		this.session = session;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 10:
			Logger.log("成功关闭会话，msg.what:"+msg.toString());
				break;
		}
	}

}
