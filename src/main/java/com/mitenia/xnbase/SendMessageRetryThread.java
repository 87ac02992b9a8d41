/*
 * Inserts one chat message into ChatManager's message store on its own thread, so the write does
 * not block the caller's thread.
 */
package com.mitenia.xnbase;

import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

class SendMessageRetryThread extends Thread {
    final XNSendMsg owner;
    private final ChatMessage chatMessage;

    SendMessageRetryThread(XNSendMsg owner, ChatMessage chatMessage) {
        this.owner = owner;
        this.chatMessage = chatMessage;
    }

    public void run() {
        ChatManager.chatDao.insertMessage(chatMessage);
    }
}
