package com.mitenia.media;

import com.mitenia.track.ChatManager;

/**
 * Saves the manager's current message off the UI thread; it reads the field when run, not when
 * created.
 */
class ChatSyncThread
  extends Thread
{
  final MediaManager manager;
  
  ChatSyncThread(MediaManager manager)
  {
    this.manager = manager;
  }
  
  public void run()
  {
    ChatManager.chatDao.insertMessage(this.manager.message);
  }
}
