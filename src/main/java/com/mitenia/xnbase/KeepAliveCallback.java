package com.mitenia.xnbase;

import com.mitenia.media.Logger;

/**
 * Result of publishing a keep-alive; a failure is only logged and nothing is retried here.
 */
class KeepAliveCallback implements org.b.c.b.c<Void> {
        final ImConnector manager;
        KeepAliveCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void a(Void message) {
			Logger.log("ntMqtt", "IM kalive成功");
			
		}
		@Override
		public void a(Throwable cause) {
			Logger.log("ntMqtt", "IM kalive失败");
		}
    	
    }
