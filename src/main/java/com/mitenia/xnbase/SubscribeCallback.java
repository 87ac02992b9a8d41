package com.mitenia.xnbase;

import com.mitenia.media.Logger;

/**
 * A successful subscribe sends the roomConnect request; a failed one is only logged and nothing is
 * retried.
 */
class SubscribeCallback implements org.b.c.b.c<byte[]> {
        final ImConnector manager;
        SubscribeCallback(ImConnector manager) {
            this.manager = manager;
        }
		@Override
		public void a(byte[] message) {
				Logger.log("ntMqtt", "mqtt订阅成功");
				manager.sendRoomConnect();
		}
		@Override
		public void a(Throwable cause) {
				Logger.log("ntMqtt", "mqtt订阅失败");
		}
    
}
