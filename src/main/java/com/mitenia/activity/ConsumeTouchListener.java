/*
 * Swallows every touch event by returning true, so neither the view's own touch handling nor its
 * parents ever receive them.
 */
package com.mitenia.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ConsumeTouchListener(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return true;
	}
}
