/*
 * Hides the soft keyboard, using messageInput's window token, and closes the face chooser panel
 * whenever a press or drag lands on the chat list view.
 */
package com.mitenia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.mitenia.R;
import com.mitenia.view.FaceRelativeLayout;

class ChatListTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatListTouchListener(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	// 触摸聊天列表时隐藏软键盘和表情面板
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The id check limits this to chatListView, so other views that share the listener are
			// left alone.
			if (v.getId() == R.id.chatListView) {
				ChatActivity.inputMethodManager.hideSoftInputFromWindow(
						this.activity.messageInput.getWindowToken(), 0);
				((FaceRelativeLayout) this.activity
						.findViewById(R.id.FaceRelativeLayout)).hideFaceChooser();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			if (v.getId() == R.id.chatListView) {
				ChatActivity.inputMethodManager.hideSoftInputFromWindow(
						this.activity.messageInput.getWindowToken(), 0);
				((FaceRelativeLayout) this.activity
						.findViewById(R.id.FaceRelativeLayout)).hideFaceChooser();
			}
			break;
		}
		// Returning false lets the list still scroll and handle item touches itself.
		return false;
	}
}
