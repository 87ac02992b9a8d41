/*
 * Thread that runs the given tick runnable and keeps the timer state.
 */
package com.mitenia.media;

class TimerThread
  extends Thread
{
  final KeepAliveTimer state;
  
  TimerThread(KeepAliveTimer state, Runnable runnable)
  {
    super(runnable);this.state = state;
  }
}
