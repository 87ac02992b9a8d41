/*
 * Runs one keep-alive tick for each what-0 message from TimerTickRunnable, about once a second.
 * Every enabled flag in KeepAliveTimer either advances its own counter or tests elapsedSeconds,
 * and fires its retry call on a fixed multiple. The handler also shuts an idle session down, keeps
 * the service running after long uptime and wraps the tick count after a day.
 */
package com.mitenia.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mitenia.activity.ChatActivity;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.ChatConnector;
import com.mitenia.xnbase.ChatLoginManager;
import com.mitenia.xnbase.FlashServerManager;
import com.mitenia.xnbase.ImConnector;
import com.mitenia.xnbase.NetworkStateHelper;

class TimerTickHandler
  extends Handler
{
  private final Context context;
  final KeepAliveTimer state;
  
  TimerTickHandler(KeepAliveTimer state, Context context)
  {
    this.state = state;
    this.context = context;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0: 
      Logger.log("nttimer", this.state.elapsedSeconds + "");
      // The count is raised before the checks, so they all use the new value.
      this.state.elapsedSeconds += 1;
      // Each counter moves only while its flag is set, so its first call comes on the fifth
      // enabled tick for polling, the sixth for ping and login, and the tenth for ack.
      if (this.state.pollEnabled.booleanValue())
      {
        this.state.pollCounter += 1;
        if (this.state.pollCounter % 5 == 0) {
          FlashServerManager.getInstance().retryGetServers(this.context);
        }
      }
      if (this.state.pingEnabled.booleanValue())
      {
        this.state.pingCounter += 1;
        if (this.state.pingCounter % 6 == 0) {
          ChatLoginManager.getInstance().retryLogin(this.context);
        }
      }
      if (this.state.loginEnabled.booleanValue())
      {
        this.state.loginCounter += 1;
        if (this.state.loginCounter % 6 == 0)
        {
          Logger.log("kalive", "重新logintchat");
          
          ChatConnector.getInstance().retryConnect(this.context);
        }
      }
      if (this.state.ackEnabled.booleanValue())
      {
        this.state.ackCounter += 1;
        if (this.state.ackCounter % 10 == 0) {
          ChatConnector.getInstance().resumeKeepAlive(this.context);
        }
      }
      // These three tests use elapsedSeconds rather than a counter of their own, so they fire on
      // multiples of the shared count: every 6, 180 and 5 ticks.
      if ((this.state.reconnectEnabled.booleanValue()) && 
        (this.state.elapsedSeconds % 6 == 0)) {
        // The connect call runs on a thread of its own, so this handler's thread is not blocked.
        new Thread(new BackgroundTask(this, this.context)).start();
      }
      if ((this.state.mqEnabled.booleanValue()) && 
        (this.state.elapsedSeconds % 180 == 0)) {
        ImConnector.getInstance().sendKeepAlive();
      }
      if ((this.state.heartbeatEnabled.booleanValue()) && 
        (this.state.elapsedSeconds % 5 == 0)) {
        NetworkStateHelper.onNetworkChanged(this.context);
      }
      if (this.state.pendingEnabled.booleanValue())
      {
        this.state.pendingCounter += 1;
        // Fires once after 3 pending ticks, then turns itself off.
        if (this.state.pendingCounter % 3 == 0)
        {
          ChatActivity.showTip(0);
          this.state.pendingEnabled = Boolean.valueOf(false);
        }
      }
      if (this.state.idleEnabled.booleanValue())
      {
        this.state.idleCounter += 1;
        // after 300 idle ticks the stored session is closed and polling stops
        if (this.state.idleCounter > 300)
        {
          PrefsStore prefsStore = new PrefsStore(this.context);
          // Sets the "im" preference to "true" before the stored session ids are closed and
          // cleared.
          prefsStore.putValue("im", String.valueOf(true));
          
          String clientId = prefsStore.getValue("clientid");
          String visitorId = prefsStore.getValue("visitorid");
          // The server session is closed only when both ids are non-empty; both are cleared either
          // way.
          if ((clientId != null) && (clientId.length() != 0) && 
            (visitorId != null) && (visitorId.length() != 0)) {
            ChatConnector.getInstance().closeSession(this.context, clientId, visitorId);
          }
          prefsStore.putValue("clientid", "");
          prefsStore.putValue("visitorid", "");
          this.state.idleEnabled = Boolean.valueOf(false);
          this.state.pollEnabled = Boolean.valueOf(false);
          this.state.pingEnabled = Boolean.valueOf(false);
          this.state.loginEnabled = Boolean.valueOf(false);
          this.state.ackEnabled = Boolean.valueOf(false);
        }
      }
      // At one tick per second, 28800 ticks is eight hours; the call repeats on every tick until
      // the count wraps.
      if (this.state.elapsedSeconds > 28800) {
        ChatManager.getInstance().ensureServiceRunning(this.context);
      }
      // Wraps after a day of ticks, e.g. 86401 becomes 0, and the multiple-based tests start over
      // from there.
      if (this.state.elapsedSeconds > 86400) {
        this.state.elapsedSeconds = 0;
      }
      break;
    }
  }
}
