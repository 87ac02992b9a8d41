/*
 * Continues the connect sequence: once the subscription succeeds it has ImConnector publish
 * roomConnect; a failed subscription is only logged, so roomConnect is not sent.
 */
package com.mitenia.xnbase;

import com.mitenia.media.Logger;

import org.fusesource.mqtt.client.Callback;

class SubscribeCallback implements Callback<byte[]> {
        final ImConnector manager;
        SubscribeCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void onSuccess(byte[] message) {
				Logger.log("ntMqtt", "mqtt订阅成功");
				manager.sendRoomConnect();
		}
		@Override
		public void onFailure(Throwable cause) {
				Logger.log("ntMqtt", "mqtt订阅失败");
		}
    
}
