/*
 * Handles the result of the connect started by ImConnector.connect. On success it logs, subscribes
 * through subscribeTopics and clears KeepAliveTimer's reconnect flag; on failure it logs and sets
 * that flag.
 */
package com.mitenia.xnbase;

import android.content.Context;

import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;

import org.fusesource.mqtt.client.Callback;

class MqttConnectCallback implements Callback<Void>{
    	final ImConnector manager;
    	private final Context context;
        MqttConnectCallback(ImConnector manager,Context context) {
            this.manager = manager;
            this.context = context;
        }
		@Override
		public void onSuccess(Void message) {
				Logger.log("ntMqtt", "mqtt连接成功");
				// Needed after every connect because the session is clean.
				manager.subscribeTopics(context);
				KeepAliveTimer.getInstance().reconnectEnabled=false;
			
		}
		@Override
		public void onFailure(Throwable cause) {
				Logger.log("ntMqtt", "mqtt连接失败");
				KeepAliveTimer.getInstance().reconnectEnabled=true;
		}
    }
