/*
 * Receives every message published on the subscribed topic, parses it as JSON with method and
 * params fields, and acts on two methods. A login result stores the token and toggles
 * KeepAliveTimer flags, and a message-channel notice for the current session forwards each peer
 * status change to ChatManager's listener. Any parse error is swallowed, and the ack runnable runs
 * afterwards either way.
 */
package com.mitenia.xnbase;

import android.content.Context;

import com.mitenia.track.ChatManager;
import com.mitenia.media.EvaluationTexts;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Listener;
import org.json.JSONArray;
import org.json.JSONObject;

class MessageListener implements Listener {
    final ImConnector manager;
    private final Context context;
	 MessageListener(ImConnector manager,Context context ){
        this.manager=manager;
        this.context = context;
	}
	
	@Override
	public void onPublish(UTF8Buffer event, Buffer message,
			Runnable ack) {
		try{
			// Decoded with the platform default charset.
			String string=new String(message.toByteArray());
			Logger.log("imMsg",string.toString());
			JSONObject receiveJson=new JSONObject(string);
			String method=receiveJson.getString("method");
			JSONArray params=(JSONArray) receiveJson.get("params");
			if(method.equals("LoginReslut")){
				// params[0] is the success flag and params[2] the login token; a failed login
				// drops the connection and enables reconnect.
				if((Boolean)params.get(0)){
					EvaluationTexts.ConnectionHolder.setLoginToken(params.get(2).toString());
					// Attaches a fresh MessageListener for the same context to the held
					// connection.
					manager.setCallback(context);
					KeepAliveTimer.getInstance().mqEnabled=true;
					KeepAliveTimer.getInstance().reconnectEnabled=false;
				}else{
					manager.disconnect();
					KeepAliveTimer.getInstance().reconnectEnabled=true;
				}
			}
			if(method.equals("remoteNotifyMessageChannel")){
				String sessionid=(String) params.get(0);
				if(sessionid.equals(ChatManager.getInstance().info.getSessionId())){
					// params[2] is itself a JSON array sent as text.
					JSONArray msgs=new JSONArray(params.get(2).toString());
					if(msgs.length()!=0){
						// message entries start at index 2
						for(int i=0;i<msgs.length()-2;i++){
							// The loop reads msgs[i+2], e.g. a length of 5 reads entries 2, 3 and
							// 4.
							JSONArray msgbody=new JSONArray(msgs.get(i+2).toString());
							// Each entry is an array whose [1] is a user id and [2] a sequence
							// number.
							String id=msgbody.get(1).toString();
							int seq=Integer.parseInt(msgbody.get(2).toString());
							// While ChatManager is enabled, the current user's own entries are
							// skipped.
							if(ChatManager.getInstance().enabled&&ChatManager.getInstance().info.getUserId().equals(id)){
								continue;
							}
							// Drops an entry equal to the last forwarded pair; only lastSeq is
							// updated below.
							if(id==manager.lastUserId&&seq==manager.lastSeq){
								continue;
							}
							manager.lastSeq=seq;
							if(ChatManager.getInstance().listener!=null)
								ChatManager.getInstance().listener.onStatusChanged(id, seq);
						}
					}
				}
			}
		}catch(Exception e){
			
		}
		ack.run();
	}
	@Override
	public void onConnected() {
		
	}
	@Override
	public void onFailure(Throwable cause) {
		
	}
	@Override
	public void onDisconnected() {
		
	}
}
