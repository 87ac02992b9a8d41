package com.mitenia.media;

import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

/**
 * Saves the manager's message off the UI thread; it takes the message when created, so a later
 * send does not change what it saves.
 */
class ChatSyncThread
  extends Thread
{
  final ChatMessage message;
  
  ChatSyncThread(MediaManager manager)
  {
    this.message = manager.message;
  }
  
  public void run()
  {
    ChatManager.chatDao.insertMessage(this.message);
  }
}
