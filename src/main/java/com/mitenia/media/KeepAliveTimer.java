/*
 * Shared keep-alive state: each Boolean flag switches one periodic retry task on, and
 * TimerTickHandler advances the counters and elapsedSeconds once per tick. startTimer creates the
 * handler on the calling thread and, unless elapsedSeconds is -1, starts a TimerThread that keeps
 * ticking while timerRunning stays true.
 */
package com.mitenia.media;

import android.content.Context;

public class KeepAliveTimer
{
  public int pollCounter;
  public int pingCounter;
  public int loginCounter;
  public Boolean timerRunning = Boolean.valueOf(false);
  public Boolean pollEnabled = Boolean.valueOf(false);
  public Boolean pingEnabled = Boolean.valueOf(false);
  public Boolean loginEnabled = Boolean.valueOf(false);
  public Boolean ackEnabled = Boolean.valueOf(false);
  public Boolean reconnectEnabled = Boolean.valueOf(false);
  public Boolean mqEnabled = Boolean.valueOf(false);
  public Boolean heartbeatEnabled = Boolean.valueOf(false);
  public Boolean idleEnabled = Boolean.valueOf(false);
  /**
   * -1 means stopped: startTimer starts no thread while it holds this value, and reset returns it
   * there.
   */
  public int elapsedSeconds = -1;
  public int idleCounter = 0;
  public int ackCounter = 0;
  public int pendingCounter = 0;
  public Boolean pendingEnabled = Boolean.valueOf(false);
  
  public static KeepAliveTimer getInstance()
  {
    if (instance == null) {
      instance = new KeepAliveTimer();
    }
    return instance;
  }
  
  /**
   * Handler() binds to the caller's Looper, so this must run on a thread that has one;
   * timerRunning must already be true, or the tick loop ends before its first tick.
   */
  public int startTimer(Context context)
  {
    TimerTickHandler handler = new TimerTickHandler(this, context);
    if (this.elapsedSeconds != -1)
    {
      new TimerThread(this, new TimerTickRunnable(this, handler)).start();
    }
    return this.elapsedSeconds;
  }
  
  public void resetCounters()
  {
    this.pollCounter = 0;
    this.pingCounter = 0;
    this.loginCounter = 0;
  }
  
  public void resetPolling()
  {
    this.pollCounter = 0;
    this.pingCounter = 0;
    this.loginCounter = 0;
    this.pollEnabled = Boolean.valueOf(false);
    this.pingEnabled = Boolean.valueOf(false);
    this.loginEnabled = Boolean.valueOf(false);
  }
  
  /**
   * Leaves idleEnabled, pendingEnabled and all counters unchanged.
   */
  public void reset()
  {
    this.timerRunning = Boolean.valueOf(false);
    this.pollEnabled = Boolean.valueOf(false);
    this.pingEnabled = Boolean.valueOf(false);
    this.loginEnabled = Boolean.valueOf(false);
    this.ackEnabled = Boolean.valueOf(false);
    this.mqEnabled = Boolean.valueOf(false);
    this.reconnectEnabled = Boolean.valueOf(false);
    this.heartbeatEnabled = Boolean.valueOf(false);
    this.elapsedSeconds = -1;
  }
  
  private static KeepAliveTimer instance = null;
}
