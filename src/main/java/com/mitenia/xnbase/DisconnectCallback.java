package com.mitenia.xnbase;

import com.mitenia.media.Logger;

/**
 * Result of disconnect; both outcomes are only logged and the stored connection is kept.
 */
class DisconnectCallback implements org.b.c.b.c<Void> {
    	final ImConnector manager;
    	DisconnectCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void a(Void message) {
			Logger.log("ntMqtt", "mqtt  断开成功");
		}
		@Override
		public void a(Throwable cause) {
			Logger.log("ntMqtt", "mqtt  断开失败");
		}
    	
    }
