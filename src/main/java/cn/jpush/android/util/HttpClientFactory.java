/*
 * Creates a new Apache HttpClient on each call, with connect and read timeouts set on its params;
 * the caller owns the client and must shut down its connection manager.
 */
package cn.jpush.android.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP client of the push SDK: 30 s timeouts, and the JVM's proxy settings (http.proxyHost) apply.
 */
final class HttpClientFactory {
   private static final int TIMEOUT = 30000;

   static DefaultHttpClient create() {
      DefaultHttpClient client = new SystemDefaultHttpClient();
      // The connection timeout limits how long the TCP connect may take; the socket timeout below
      // limits each wait for data, not the whole exchange.
      HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
      HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
      return client;
   }
}
