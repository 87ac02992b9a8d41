/*
 * Logs whether a remoteKeepAlive publish from ImConnector.sendKeepAlive completed; success and
 * failure change no state, so nothing here retries a failed keep-alive.
 */
package com.mitenia.xnbase;

import com.mitenia.media.Logger;

import org.fusesource.mqtt.client.Callback;

class KeepAliveCallback implements Callback<Void> {
        final ImConnector manager;
        KeepAliveCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void onSuccess(Void message) {
			Logger.log("ntMqtt", "IM kalive成功");
			
		}
		@Override
		public void onFailure(Throwable cause) {
			Logger.log("ntMqtt", "IM kalive失败");
		}
    	
    }
