package com.mitenia.media;

import android.content.Context;

import com.mitenia.model.ChatMessage;

/**
 * Carries the send arguments, and the message that the send queued, onto the worker thread that
 * calls uploadFile.
 */
class MediaUploadTask
  implements Runnable
{
  private final Context context;
  private final String filePath;
  private final String mediaType;
  private final ChatMessage message;
  final MediaManager manager;
  
  MediaUploadTask(MediaManager manager, Context context, String filePath, String mediaType)
  {
    this.manager = manager;
    this.context = context;
    this.filePath = filePath;
    this.mediaType = mediaType;
    this.message = manager.message;
  }
  
  public void run()
  {
    this.manager.uploadFile(this.context, this.filePath, this.mediaType, this.message);
  }
}
