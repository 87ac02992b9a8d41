/*
 * Builds and owns the instant-messaging MQTT connection. connect resolves the server address,
 * configures the options, stores the new CallbackConnection in EvaluationTexts.ConnectionHolder,
 * attaches a MessageListener and starts connecting. The callbacks then chain the steps: a
 * successful connect subscribes to the topic, and a successful subscribe publishes roomConnect.
 * sendRoomConnect, sendKeepAlive and disconnect act on whatever connection the holder keeps and do
 * nothing when it is null. lastSeq and lastUserId are read and written by MessageListener to skip
 * a repeated status change.
 */
package com.mitenia.xnbase;

import android.content.Context;

import com.mitenia.track.ChatManager;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.DigestUtil;
import com.mitenia.media.EvaluationTexts;
import com.mitenia.media.HostResolver;
import com.mitenia.media.Logger;
import com.mitenia.media.PrefsStore;

import java.net.URISyntaxException;

import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImConnector {
	 /**
	  * Created on the first getInstance call and returned on every later call.
	  */
	 private static ImConnector instance = null;
     /**
      * One options object serves every connect call; each call overwrites its fields before
      * building a new connection.
      */
     private MQTT connectOptions = new MQTT();
     private PrefsStore settings;
     CallbackConnection client;

     
     public static ImConnector getInstance() {
		if (instance == null) {
			instance = new ImConnector();
		}
		return instance;
	}
     /**
      * Sequence and user id of the last status change that MessageListener forwarded.
      */
     int lastSeq=0;
     String lastUserId="";
     /**
      * Reads the connection from ConnectionHolder, so the holder must already be set; connect sets
      * it just before calling this.
      */
     public void setCallback(final Context context) {
	  EvaluationTexts.ConnectionHolder.getConnection().listener(new MessageListener(this, context));
	}

	public void connect(Context context) {
		 // With no cached URL, falls back to the one saved under immqttserver; with neither,
		 // connect returns without building a connection.
		 if( ChatUtils.mqttServerUrl==null || ChatUtils.mqttServerUrl.length()==0){
       		settings=new PrefsStore(context);
       		ChatUtils.mqttServerUrl=settings.getValue("immqttserver");
       		if(ChatUtils.mqttServerUrl == null || ChatUtils.mqttServerUrl.length() == 0){
       			return;
    		}
       	}
        String hosts1=ChatUtils.mqttServerUrl.substring(0, ChatUtils.mqttServerUrl.lastIndexOf("/")+1);
        String hosts2=ChatUtils.mqttServerUrl.substring(ChatUtils.mqttServerUrl.lastIndexOf("/")+1, ChatUtils.mqttServerUrl.lastIndexOf(":"));
        String hosts3=ChatUtils.mqttServerUrl.substring(ChatUtils.mqttServerUrl.lastIndexOf(":"), ChatUtils.mqttServerUrl.length());
        String hosts4= HostResolver.resolveHostAddress(hosts2);
        String mqttadr4=hosts1+hosts4+hosts3;
		String clientId = null;
			// Derived from the session id, so reconnecting within one session reuses the same
			// client id.
			clientId = DigestUtil.toHexDigest(ChatManager.getInstance().info.getSessionId());
		// the client id is limited to its last 23 characters
		if(clientId.length() > 23){
			// Keeps the tail, e.g. a 32-character digest keeps indexes 9 through 31.
			clientId = clientId.substring(clientId.length() - 23, clientId.length());
		}
		Logger.log("ntMqtt", "clientid ==" + clientId);
		Logger.log("ntMqtt", "mqttadr4 ==" + mqttadr4);
		
		// 创建一个MQTTConnectionOptions对象并配置account信息
		try {
			// A malformed address is only printed and setup goes on.
			connectOptions.setHost(mqttadr4);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
        connectOptions.setClientId(clientId);
        connectOptions.setKeepAlive((short) 60);
        // A clean session keeps no subscriptions at the broker, which is why MqttConnectCallback
        // subscribes again after every connect.
        connectOptions.setCleanSession(true);
        connectOptions.setUserName("testuser");
        connectOptions.setPassword("passwd");
        connectOptions.setWillTopic("willTopic");
        connectOptions.setWillMessage("willMessage");
        connectOptions.setWillQos(QoS.AT_LEAST_ONCE);
        connectOptions.setWillRetain(true);
        connectOptions.setVersion("3.1.1");
        connectOptions.setConnectAttemptsMax(0L);
        connectOptions.setReconnectAttemptsMax(0L);
        
        // Reconnect delay in milliseconds starts at 10 and doubles per attempt (10, 20, 40, ...)
        // up to 30000.
        connectOptions.setReconnectDelay(10L);
        
        connectOptions.setReconnectDelayMax(30000L);
        
        connectOptions.setReconnectBackOffMultiplier(2.0);
        
        connectOptions.setReceiveBufferSize(64 * 1024);
        
        connectOptions.setSendBufferSize(64 * 1024);
        
        connectOptions.setTrafficClass(8);
        
        // A rate of 0 leaves reads and writes unthrottled.
        connectOptions.setMaxReadRate(0);
        
        connectOptions.setMaxWriteRate(0);
        
		// Connection callbacks and listener calls run on this hawtdispatch queue, not on the
		// Android main thread.
		connectOptions.setDispatchQueue(Dispatch.createQueue("foo"));
		
      try {
			// If the connection cannot be built, connect returns and the holder keeps the
			// connection it had before.
			client = connectOptions.callbackConnection();
		} catch (Exception e1) {
			return;
		}
        
			// The holder must be set before setCallback, which reads it to attach the listener.
			EvaluationTexts.ConnectionHolder.setConnection(client);	
		setCallback(context);
		if (EvaluationTexts.ConnectionHolder.getConnection() != null) {
			try {
				// MqttConnectCallback subscribes on success and sets KeepAliveTimer's reconnect
				// flag on failure.
				EvaluationTexts.ConnectionHolder.getConnection().connect(new MqttConnectCallback(this,context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}


	/**
	 * Subscribes at least once to one topic; SubscribeCallback sends roomConnect once this
	 * succeeds.
	 */
	final void subscribeTopics(Context context) {
		Topic[] reqs = new Topic[1];
		reqs[0] = new Topic("foo", QoS.AT_LEAST_ONCE);
		EvaluationTexts.ConnectionHolder.getConnection().subscribe(reqs,new SubscribeCallback(this));
	}
/**
 * Params are positional: session id, user name, site id and setting id sit at indexes 0, 1, 7 and
 * 11, and the other nine slots hold fixed strings.
 */
public void sendRoomConnect(){
	CallbackConnection client=EvaluationTexts.ConnectionHolder.getConnection();
	try {
		if(client==null){
			return;
		}
		JSONObject mainJson = null;
		try {
			mainJson = new JSONObject();
			mainJson.put("method", "roomConnect");
			JSONArray params=new JSONArray();
			params.put(ChatManager.getInstance().info.getSessionId());
			params.put(ChatManager.getInstance().info.getUserName());
			params.put("");
			params.put("");
			params.put("");
			params.put("1");
			params.put("0");
			params.put(ChatManager.getInstance().info.getSiteId());
			params.put("");
			params.put("");
			params.put("2");
			params.put(ChatManager.getInstance().info.getSettingId());
			params.put("");
			mainJson.put("params", params);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String msg=mainJson.toString();
		// Published retained, so the broker stores it as the topic's last message; this client,
		// subscribed to the same topic, also receives it.
		EvaluationTexts.ConnectionHolder.getConnection().publish("foo", msg.getBytes(), QoS.AT_LEAST_ONCE,true,new ImConnectCallback(this) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	
}
/**
 * Sends remoteKeepAlive with params [empty, session id, login token]; the token is the one
 * MessageListener stored from a successful LoginReslut.
 */
public void sendKeepAlive(){
	CallbackConnection client=EvaluationTexts.ConnectionHolder.getConnection();
	try {
		if(client!=null){
			JSONObject jsons=new JSONObject();
			try {
				jsons.put("method", "remoteKeepAlive");
				JSONArray parms=new JSONArray();
				parms.put("");
				parms.put(ChatManager.getInstance().info.getSessionId());
				parms.put(EvaluationTexts.ConnectionHolder.getLoginToken());
				jsons.put("params", parms);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String message=jsons.toString();
			EvaluationTexts.ConnectionHolder.getConnection().publish("foo",message.getBytes(), QoS.AT_LEAST_ONCE,true,new KeepAliveCallback(this));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
/**
 * Called by MessageListener when login fails; DisconnectCallback only logs the result.
 */
public void disconnect(){
	  if(EvaluationTexts.ConnectionHolder.getConnection()!=null){
			 try {
				EvaluationTexts.ConnectionHolder.getConnection().disconnect(new DisconnectCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}

}
