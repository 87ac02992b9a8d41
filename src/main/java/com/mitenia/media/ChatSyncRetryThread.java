package com.mitenia.media;

import com.mitenia.track.ChatManager;

/**
 * Same as ChatSyncThread and used for image sends; the field is read when the thread runs.
 */
class ChatSyncRetryThread
  extends Thread
{
  final MediaManager manager;
  
  ChatSyncRetryThread(MediaManager manager)
  {
    this.manager = manager;
  }
  
  public void run()
  {
    ChatManager.chatDao.insertMessage(this.manager.message);
  }
}
