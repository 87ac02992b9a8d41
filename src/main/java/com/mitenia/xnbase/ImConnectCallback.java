/*
 * Logs the outcome of publishing the roomConnect request; ImConnector.sendRoomConnect hands a new
 * instance to each publish call, and neither method changes any state.
 */
package com.mitenia.xnbase;

import com.mitenia.media.Logger;

import org.fusesource.mqtt.client.Callback;

class ImConnectCallback implements Callback<Void> {
        final ImConnector manager;
        ImConnectCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void onSuccess(Void message) {
			Logger.log("ntMqtt", "IM连接成功");
		}
		@Override
		public void onFailure(Throwable cause) {
			Logger.log("ntMqtt", "IM连接失败");
		}
    	
}
