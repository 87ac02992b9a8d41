/*
 * Processes what-10 messages whose obj is a tchat_callback script response. It validates the
 * wrapper, resets chat UI and KeepAliveTimer state, and has MessageParser extract the payload. It
 * then reacts to each notice found in MessageParser.otherInfoMap and hands history and real-time
 * messages to the ChatConnector. session.reserved becomes 1 when the session is not initialised or
 * the peer status is not 1 or 2, and only while it stays 0 is the ack counter reset and keepAlive
 * sent.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mitenia.activity.ChatActivity;
import com.mitenia.activity.ValuationActivity;
import com.mitenia.track.ChatManager;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles tchat_callback responses and updates the chat state from them.
 */
class TchatCallbackHandler extends Handler {
	final ChatConnector session;
	private final Context context;

	TchatCallbackHandler(ChatConnector session, Context context) {
		super();
		this.session = session;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what==10) {
			// Returns before touching any state when the session id or user id is missing.
			if (ChatManager.getInstance().info.getSessionId() == null || ChatManager.getInstance().info.getUserId() == null) {
				return;
			}
			if (msg.obj.toString().length() == 0) {
				return;
			}
			// Only text starting with try{tchat_callback( and ending in } is accepted; e.g. a body
			// ending in ';' is dropped.
			if (!msg.obj.toString().startsWith("try{tchat_callback(") || !msg.obj.toString().endsWith("}")) {
				return;
			}
			// A valid response first assumes a healthy session; the checks below may override
			// these values.
			ChatActivity.setCometState(0);
			ChatActivity.showTip(0);
			ChatActivity.isLoaded = true;
			KeepAliveTimer.getInstance().ackEnabled = true;
			session.reserved = 0;
			try {
				String json = MessageParser.parseResponse(msg.obj.toString());
				if (json != null) {
					try {
						// Element 1 is the session-initialised flag; false switches to login mode.
						// A non-boolean there throws and is caught by the outer catch.
						Boolean remoteNotifySessionInited = (Boolean) new JSONArray(json).get(1);
						if (!remoteNotifySessionInited) {
							KeepAliveTimer.getInstance().loginEnabled = true;
							KeepAliveTimer.getInstance().ackEnabled = false;
							session.reserved = 1;
						}
					} catch (JSONException e) {
					}
				}
			} catch (Exception e) {
			}
			try {
				// remoteNotifyUserInformation
				JSONArray usrInfo = MessageParser.otherInfoMap.get("remoteNotifyUserInformation");
				if (usrInfo != null) {
					// Status comes from the object at index 2, e.g. status 3 shows tip 2, enables
					// ping and sets reserved so keepAlive is skipped. A missing status throws
					// JSONException and skips every notice after it.
					ChatLoginManager.loginStatus = Integer.parseInt(usrInfo.getJSONObject(2).get("status").toString());
					if (ChatLoginManager.loginStatus != 1 && ChatLoginManager.loginStatus != 2) {
						ChatActivity.showTip(2);
						ChatActivity.setCometState(100);
						KeepAliveTimer.getInstance().pingEnabled = true;
						KeepAliveTimer.getInstance().loginEnabled = false;
						KeepAliveTimer.getInstance().ackEnabled = false;
						session.reserved = 1;
					} else {
						ChatActivity.setCometState(0);
						ChatActivity.showTip(0);
					}
				}
				// remoteNotifySessionScene
				JSONArray sessionScene = MessageParser.otherInfoMap.get("remoteNotifySessionScene");
				//远程请求评价
				JSONArray evaluation = MessageParser.otherInfoMap.get("remoteRequestEvalute");
				// Any remoteRequestEvalute entry opens ValuationActivity from this handler's
				// context.
				if(evaluation!=null){
					Intent intent=new Intent(context,ValuationActivity.class);
					context.startActivity(intent);
				}
				// remoteNotifyUserEnter
				JSONArray userEnter = MessageParser.otherInfoMap.get("remoteNotifyUserEnter");
				if (userEnter != null) {
					ChatActivity.showTip(8);
					KeepAliveTimer.getInstance().pendingEnabled = true;
					// Both enter and leave reset the shared message count.
					ChatConnector.messageCount = 0;
				}
				// remoteNotifyUserInputing
				JSONArray userInputing = MessageParser.otherInfoMap.get("remoteNotifyUserInputing");
				if (userInputing != null) {
					ChatActivity.showTip(7);
					// Unlike enter, typing also restarts pendingCounter at 0.
					KeepAliveTimer.getInstance().pendingCounter = 0;
					KeepAliveTimer.getInstance().pendingEnabled = true;
					Logger.log("shuru", userInputing.toString());
				}
				// remoteNotifyUserLeave
				JSONArray userLeave = MessageParser.otherInfoMap.get("remoteNotifyUserLeave");
				if (userLeave != null) {
					ChatActivity.showTip(9);
					ChatConnector.messageCount = 0;
				}
				int historyCount = MessageParser.historyMessageMap.size();
				int realTimeCount = MessageParser.realtimeMessageMap.size();
				if (historyCount != 0 || realTimeCount != 0) {
					// history message come first
					if (historyCount != 0) {
						Set<Map.Entry<String, JSONArray>> historyMsgs = MessageParser.historyMessageMap.entrySet();
						session.handleRemoteMessages(historyMsgs);
					}
					// real time message
					if (realTimeCount != 0) {
						// Real-time messages reset idleCounter; history messages do not.
						KeepAliveTimer.getInstance().idleCounter = 0;
						Set<Map.Entry<String, JSONArray>> realMsgs = MessageParser.realtimeMessageMap.entrySet();
						session.handleRemoteMessages(realMsgs);
					}
				}
			} catch (JSONException e) {
			}
			// Runs only if neither the init check nor the status check set reserved to 1.
			if (session.reserved == 0) {
				KeepAliveTimer.getInstance().ackCounter = 0;
				session.keepAlive(context);
			}
		}
	}
}
