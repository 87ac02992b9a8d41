package com.mitenia.xnbase;

import com.mitenia.media.Logger;

/**
 * Result of publishing roomConnect; both outcomes are only logged and change no state.
 */
class ImConnectCallback implements org.b.c.b.c<Void> {
        final ImConnector manager;
        ImConnectCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void a(Void message) {
			Logger.log("ntMqtt", "IM连接成功");
		}
		@Override
		public void a(Throwable cause) {
			Logger.log("ntMqtt", "IM连接失败");
		}
    	
}
