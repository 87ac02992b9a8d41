/*
 * Applies the server's reply to one sent chat message. A message with what 10 carries the reply
 * text, and a reply in the try{ callback form is parsed so that its first value chooses status 1
 * or status 2 for this message. A message with what 20 marks the message as failed. After each
 * status change the chat list reloads its last 20 messages.
 */
package com.mitenia.xnbase;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mitenia.activity.ChatActivity;
import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

class SendResultHandler extends Handler {
    final XNSendMsg owner;
    private final ChatMessage chatMessage;

    SendResultHandler(XNSendMsg owner, ChatMessage chatMessage) {
        this.owner = owner;
        this.chatMessage = chatMessage;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                Log.i("ntest", msg.obj.toString());
                // Every unsent message of the user is set to status 2 before the reply is checked,
                // so for a reply that does not start with try{ nothing else is updated.
                ChatManager.chatDao.updateUnsentStatus(ChatManager.getInstance().info.getUserId(), String.valueOf(2));
                // 如果不是以try{开头的字符串则发送失败
                if (!TextUtils.isEmpty(msg.obj.toString()) && msg.obj.toString().startsWith("try{")) {
                    try {
                        // The first parsed value is cast to Boolean; a value of any other type
                        // throws ClassCastException, which the catch below handles.
                        Boolean active = (Boolean) MessageParser
                                .parseTchatCallback(msg.obj.toString()).get(0);
                        if (active != null && active) {
                            // 发送成功后修改消息发送状态为1
                            ChatManager.chatDao.updateStatusByMsgId(chatMessage.getMsgId(), String.valueOf(1),
                                    ChatManager.getInstance().info.getUserId());
                            // 刷新聊天列表。
                            ChatActivity.loadRecentMessages(20);
                        } else {
                            ChatManager.chatDao.updateStatusByMsgId(chatMessage.getMsgId(), String.valueOf(2),
                                    ChatManager.getInstance().info.getUserId());
                            ChatManager.chatDao.updateUnsentStatus(ChatManager.getInstance().info.getUserId(),
                                    String.valueOf(2));
                            ChatActivity.loadRecentMessages(20);
                        }

                    } catch (Exception e) {
                        // A reply that fails to parse still marks the message as status 1.
                        ChatManager.chatDao.updateStatusByMsgId(chatMessage.getMsgId(), String.valueOf(1),
                                ChatManager.getInstance().info.getUserId());
                        ChatActivity.loadRecentMessages(20);
                    }

                }
                break;
            case 20:
                ChatManager.chatDao.updateStatusByMsgId(chatMessage.getMsgId(), String.valueOf(2),
                        ChatManager.getInstance().info.getUserId());
                ChatManager.chatDao.updateUnsentStatus(ChatManager.getInstance().info.getUserId(), String.valueOf(2));
                ChatActivity.loadRecentMessages(20);
                break;

        }
    }
}
