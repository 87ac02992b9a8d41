package com.mitenia.media;

import android.content.Context;

/**
 * Carries the send arguments onto the worker thread that calls uploadFile.
 */
class MediaUploadTask
  implements Runnable
{
  private final Context context;
  private final String filePath;
  private final String mediaType;
  final MediaManager manager;
  
  MediaUploadTask(MediaManager manager, Context context, String filePath, String mediaType)
  {
    this.manager = manager;
    this.context = context;
    this.filePath = filePath;
    this.mediaType = mediaType;
  }
  
  public void run()
  {
    this.manager.uploadFile(this.context, this.filePath, this.mediaType);
  }
}
