package com.mitenia.media;

import com.mitenia.model.ChatMessage;
import com.mitenia.track.ChatManager;

/**
 * Same as ChatSyncThread and used for image sends; the message is taken when the thread is created.
 */
class ChatSyncRetryThread
  extends Thread
{
  final ChatMessage message;
  
  ChatSyncRetryThread(MediaManager manager)
  {
    this.message = manager.message;
  }
  
  public void run()
  {
    ChatManager.chatDao.insertMessage(this.message);
  }
}
