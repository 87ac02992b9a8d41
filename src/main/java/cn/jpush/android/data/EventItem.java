/*
 * Wraps a JSON object, returns that same instance from toJson, and measures the event by encoding
 * its text again on every getSize call.
 */
package cn.jpush.android.data;

import org.json.JSONObject;

/**
 * One buffered event; its size is the length of its JSON text in UTF-8 bytes.
 */
public final class EventItem {
   private final JSONObject json;

   public EventItem(JSONObject json) {
      this.json = json;
   }

   public JSONObject toJson() {
      return this.json;
   }

   public int getSize() {
      try {
         return this.json.toString().getBytes("UTF-8").length;
      } catch (java.io.UnsupportedEncodingException e) {
         // Runs only if UTF-8 is unsupported; in that case the size is counted in chars, not
         // bytes.
         return this.json.toString().length();
      }
   }
}
