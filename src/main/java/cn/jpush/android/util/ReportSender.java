/*
 * Both public entry points go through post, which builds a new client for each request, sends the
 * JSON text and shuts the client down in finally. The context arguments are not read. Only status
 * 200 gives true; any other status, or an IOException, gives false.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts statistics reports as JSON to the report server.
 */
final class ReportSender {
   private static final String REPORT_URL = "http://stats.push.example/v1/report";
   private static final String BATCH_URL = "http://stats.push.example/v1/batch";

   static boolean send(Context context, JSONObject report) {
      return post(REPORT_URL, report);
   }

   static boolean sendBatch(Context context, JSONObject batch) {
      return post(BATCH_URL, batch);
   }

   private static boolean post(String url, JSONObject body) {
      DefaultHttpClient client = HttpClientFactory.create();
      try {
         HttpPost request = new HttpPost(url);
         // Passing UTF-8 keeps non-ASCII text intact; without it StringEntity defaults to
         // ISO-8859-1.
         StringEntity entity = new StringEntity(body.toString(), "UTF-8");
         entity.setContentType("application/json");
         request.setEntity(entity);
         HttpResponse response = client.execute(request);
         // Reads the body to its end so the connection is released before the manager is shut
         // down.
         EntityUtils.consume(response.getEntity());
         return response.getStatusLine().getStatusCode() == 200;
      } catch (IOException e) {
         Logger.warn();
         return false;
      } finally {
         // Runs after both return paths, so sockets are closed even when the request fails.
         client.getConnectionManager().shutdown();
      }
   }
}
