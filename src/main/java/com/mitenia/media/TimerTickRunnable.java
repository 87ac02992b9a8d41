/*
 * While the timer's timerRunning flag is true, sleeps one second and then sends an empty what-0
 * message to the handler; the flag is checked before the first sleep, so a false flag ends the
 * thread without a tick.
 */
package com.mitenia.media;

import android.os.Handler;

class TimerTickRunnable
  implements Runnable
{
  private final Handler handler;
  final KeepAliveTimer state;
  
  TimerTickRunnable(KeepAliveTimer state, Handler handler)
  {
    this.state = state;
    this.handler = handler;
  }
  
  public void run()
  {
    try
    {
      while (this.state.timerRunning.booleanValue())
      {
        Thread.sleep(1000L);
        this.handler.sendEmptyMessage(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
