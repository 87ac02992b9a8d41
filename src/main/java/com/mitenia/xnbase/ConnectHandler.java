/*
 * Handles the reply to ChatConnector.connect. Message code 20 only re-enables login on
 * KeepAliveTimer, and code 10 carries the response body. A body that starts with the
 * try{tchat_callback( wrapper is parsed into an array: element 1 is the success flag, 2 the client
 * id, 3 an object holding "connectable", and 4 the token. After a successful, connectable reply,
 * it stores these values, may start ParamLoader, and begins keepalive polling; otherwise it sets
 * KeepAliveTimer flags for another login or a ping.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mitenia.activity.ChatActivity;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConnectHandler extends Handler {
	final ChatConnector owner;
	private final Context context;
	private boolean success;

	ConnectHandler(ChatConnector owner, Context ctx) {
		this.owner = owner;
		context = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			KeepAliveTimer.getInstance().loginEnabled = true;
			break;
		case 10:
			try {
				if (!(msg.obj.toString().length() == 0)
						&& msg.obj.toString().startsWith("try{tchat_callback(")) {
					JSONArray content = MessageParser.parseTryCallbackArray(msg.obj
							.toString());
					if (content == null) {
						return;
					}

					Boolean b = false;
					try {
						b = (Boolean) content.get(1);
					} catch (Exception e) {
						// A missing or non-Boolean element 1 counts as failure.
						b = false;
					}
					success = b;

					if (success) {
						JSONObject jo = (JSONObject) content.get(3);
						String connectableStr = jo.getString("connectable");
						Boolean connectable = Boolean
								.parseBoolean(connectableStr);
						owner.connectable = connectable;
						ChatConnector.clientId = content.get(2).toString();
						ChatConnector.token = content.get(4).toString();
						if (ChatConnector.clientId == null
								|| ChatConnector.token == null) {
							KeepAliveTimer.getInstance().loginEnabled = true;
						}else{
							// A reply that succeeds but is not connectable switches to pinging and
							// skips keepalive.
							if (!owner.connectable) {
								KeepAliveTimer.getInstance().pingEnabled = true;
								break;
							}
							KeepAliveTimer.getInstance().loginEnabled = false;
							XNSendMsg.getInstance().setClientId(ChatConnector.token);
							XNSendMsg.getInstance().setSessionId(ChatConnector.clientId);
							PrefsStore prefs = new PrefsStore(context);
							prefs.putValue("clientid",ChatConnector.clientId);
							
							// chatActive lets ParamLoader start after only one successful connect,
							// because the flag is cleared right away.
							if (ChatActivity.chatActive) {
								owner.startParamLoader(context);
								ChatActivity.chatActive = false;
							}
							owner.keepAlive(context); 
							owner.retryCount = 0;
						}
					} else{
						if (!success) {
							KeepAliveTimer.getInstance().loginEnabled = true;
						}
					}
				}
			} catch (JSONException e) {
			}
			break;
		default:
			break;
		}
	}



};
