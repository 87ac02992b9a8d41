/*
 * Background thread that inserts a single chat message into ChatManager's message store, so the
 * caller does not wait on the write.
 */
package com.mitenia.xnbase;

import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

class SendMessageThread extends Thread {
    private final ChatMessage chatMessage;
    final XNSendMsg owner;

    SendMessageThread(XNSendMsg owner, ChatMessage chatMessage) {
        this.owner = owner;
        this.chatMessage = chatMessage;
    }

    public void run() {
        ChatManager.chatDao.insertMessage(chatMessage);
    }
}
