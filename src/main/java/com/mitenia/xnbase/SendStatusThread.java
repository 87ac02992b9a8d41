/*
 * Records an uploaded file's URL, source URL and length for one message, keyed by message id and
 * the current user id, on a separate thread so the caller is not blocked.
 */
package com.mitenia.xnbase;

import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

class SendStatusThread extends Thread {
    final XNSendMsg owner;
    private final ChatMessage chatMessage;

    SendStatusThread(XNSendMsg owner, ChatMessage chatMessage) {
        this.owner = owner;
        this.chatMessage = chatMessage;
    }

    public void run() {
        ChatManager.chatDao.updateFileInfo(chatMessage.getMsgId(), chatMessage.getUrl(), chatMessage.getSourceUrl(),
                chatMessage.getLength(), ChatManager.getInstance().info.getUserId());
    }
}
