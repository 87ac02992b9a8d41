/*
 * Runnable that calls ImConnector's connect with its stored context; TimerTickHandler starts one
 * on a new thread for reconnect ticks.
 */
package com.mitenia.media;

import android.content.Context;

import com.mitenia.xnbase.ImConnector;

class BackgroundTask
  implements Runnable
{
  private final Context context;
  final TimerTickHandler handler;
  
  BackgroundTask(TimerTickHandler handler, Context context)
  {
    this.handler = handler;
    this.context = context;
  }
  
  public void run()
  {
    ImConnector.getInstance().connect(this.context);
  }
}
