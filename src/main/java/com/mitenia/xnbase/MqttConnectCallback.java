package com.mitenia.xnbase;

import android.content.Context;

import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;

/**
 * On connect success subscribes and stops reconnecting; on failure it only enables reconnect for
 * the timer to retry.
 */
class MqttConnectCallback implements org.b.c.b.c<Void>{
    	final ImConnector manager;
    	private final Context context;
        MqttConnectCallback(ImConnector manager,Context context) {
            this.manager = manager;
            this.context = context;
        }
		@Override
		public void a(Void message) {
				Logger.log("ntMqtt", "mqtt连接成功");
				manager.subscribeTopics(context);
				KeepAliveTimer.getInstance().reconnectEnabled=false;
			
		}
		@Override
		public void a(Throwable cause) {
				Logger.log("ntMqtt", "mqtt连接失败");
				KeepAliveTimer.getInstance().reconnectEnabled=true;
		}
    }
