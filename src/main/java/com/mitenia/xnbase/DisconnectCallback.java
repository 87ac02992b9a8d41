/*
 * Reports the outcome of an asynchronous MQTT disconnect, started by ImConnector.disconnect, by
 * writing one log line under the ntMqtt tag.
 */
package com.mitenia.xnbase;

import com.mitenia.media.Logger;

import org.fusesource.mqtt.client.Callback;

class DisconnectCallback implements Callback<Void> {
    	final ImConnector manager;
    	DisconnectCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void onSuccess(Void message) {
			Logger.log("ntMqtt", "mqtt  断开成功");
		}
		@Override
		public void onFailure(Throwable cause) {
			Logger.log("ntMqtt", "mqtt  断开失败");
		}
    	
    }
