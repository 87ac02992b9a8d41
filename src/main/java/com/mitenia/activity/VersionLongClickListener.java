/*
 * A long press switches the shared tip bar between its normal text and a version string, using
 * levelIndex and pendingText to remember what was showing before.
 */
package com.mitenia.activity;

import android.view.View;

class VersionLongClickListener implements View.OnLongClickListener {
    final ChatActivity activity;

    VersionLongClickListener(ChatActivity paramChatActivity) {
        this.activity = paramChatActivity;
    }

    // 长按切换显示SDK版本号
    @Override
    public boolean onLongClick(View paramView) {
        String str = "示例移动客服SDK版本号：" + activity.version;
        this.activity.pendingSound = ChatActivity.tipText.getText().toString();

        // Example: with the bar hidden, the first press shows the version and sets levelIndex to
        // 8; the next press sees 8, hides the bar and resets levelIndex to 0.
        if (ChatActivity.leaveTipLayout.getVisibility() == View.GONE) {
            ChatActivity.tipText.setText(str);
            ChatActivity.leaveTipLayout.setVisibility(View.VISIBLE);
            ChatActivity.leaveTipLayout.bringToFront();
            this.activity.levelIndex = 8;
        } else if (ChatActivity.leaveTipLayout.getVisibility() == View.VISIBLE) {
            // When levelIndex is 0, the bar was already showing another tip: one press saves that
            // tip to pendingText and shows the version, and the next press restores it.
            if (this.activity.levelIndex == 0) {
                if (this.activity.pendingSound.equals(str)) {
                    ChatActivity.tipText.setText(this.activity.pendingText);
                } else {
                    this.activity.pendingText = ChatActivity.tipText.getText().toString();
                    ChatActivity.tipText.setText(str);
                }
            } else {
                ChatActivity.leaveTipLayout.setVisibility(View.GONE);
            }
            this.activity.levelIndex = 0;
        }

        return true;
    }
}
