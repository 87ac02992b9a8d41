/*
 * Loads emojis through the EmojiManager singleton, passing the ChatActivity as context, on
 * whichever thread runs it.
 */
package com.mitenia.activity;

import com.mitenia.media.EmojiManager;

class ChatLoadRunnable implements Runnable {
    final ChatActivity activity;

    ChatLoadRunnable(ChatActivity paramChatActivity) {
        this.activity = paramChatActivity;
    }

    @Override
    public void run() {
        EmojiManager.getInstance().loadEmojis(activity);
    }
}
