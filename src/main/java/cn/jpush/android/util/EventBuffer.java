/*
 * Buffers EventItem objects during a timed session set up by start from a JSON config, and sends
 * them as one JSON batch through ReportSender.sendBatch. In mode 1 a batch goes out once
 * flushInterval has passed since the last flush, checked both by add and by the polled checkFlush.
 * In mode 2 a batch goes out from add once the buffered size reaches 10240 bytes. When
 * sessionDuration has elapsed since start, the next add or checkFlush sends what is left and reset
 * disables the buffer, so start must run again before more events are kept. add and the interval
 * flush lock on the items list.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.SdkInfo;
import cn.jpush.android.data.EventItem;

public final class EventBuffer {
   /**
    * Log texts, config keys, mode names and payload keys are looked up in this table by index.
    */
   private static final String[] strings = new String[]{"sMMfVbbxfjS9xxBVm4k6OqLKIkmy8jo8uj8=\n", "OrlyYKOeGH4=\n", "b8sCD2rIsAA=\n", "hof0UZjhh5w=\n", "sL74kM3j2V8=\n", "470itbeRpdw=\n", "R1CaZhFokrE=\n", "C6DJ9nQF+3c=\n", "uobyYb1QBno=\n", "0lNn4CfB/Go=\n", "z/73lQ1o4qg=\n", "xafHm3nTiKU=\n", "dPG3lBammdw=\n", "mUNaELa3CYw=\n", "U7exAeu6enA=\n", "dqhIzPZqLME=\n", "f0Ogv4Q/nO8=\n", "wHp7g3J8p7o=\n", "uLI8ZvmRXug=\n", "0QPEcqcpLXg=\n"};
   /**
    * Set by start and passed to ReportSender on each flush; reset sets it back to null.
    */
   private Context context;
   // 1 = flush on a time interval, 2 = flush when the buffer is full
   private int mode = 2;
   /**
    * Events waiting for the next flush; also the lock for add and the interval flush, and never
    * replaced, so the lock object stays the same.
    */
   private ArrayList<EventItem> items;
   /**
    * Running sum of getSize() over buffered items, compared with 10240 in mode 2 only.
    */
   private int bufferedBytes = 0;
   /**
    * Milliseconds between flushes in mode 1, read from the config in seconds.
    */
   private long flushInterval = 0L;
   private long lastFlushTime = 0L;
   /**
    * Time of the last successful start; with sessionDuration in milliseconds it decides when the
    * session ends.
    */
   private long sessionStart = 0L;
   private long sessionDuration = 0L;
   /**
    * Bitmask built by applyFlags from the config's level letters.
    */
   protected int flags = 0;
   /**
    * Turned true only at the end of a successful start; add and checkFlush do nothing while it is
    * false.
    */
   protected boolean enabled = false;

   protected EventBuffer() {
      this.items = new ArrayList<>();
   }

   // Each level letter (v, d, i, w, e) sets its own bit
   private void applyFlags(String levels) {
      // ORs into the existing flags, so letters accumulate: "dw" gives 2|8 = 10, and repeated or
      // unknown letters add nothing.
      int index = levels.length();

      while(index > 0) {
         --index;
         switch(levels.charAt(index)) {
         case 'd':
            this.flags |= 2;
            break;
         case 'e':
            this.flags |= 16;
            break;
         case 'i':
            this.flags |= 4;
            break;
         case 'v':
            this.flags |= 1;
            break;
         case 'w':
            this.flags |= 8;
            break;
         default:
            break;
         }
      }

   }

   /**
    * Sends the current items without removing them; each caller then clears the list or calls
    * reset, otherwise the same events would be sent again.
    */
   private void flush() {
      JSONObject payload = this.buildPayload();
      if(payload != null) {
         Logger.debug(strings[3], payload.toString());
         ReportSender.sendBatch(this.context, payload);
      }
   }

   /**
    * Puts every field back to its constructed state, including mode 2 and a null context, and
    * empties the list.
    */
   private void reset() {
      this.enabled = false;
      this.bufferedBytes = 0;
      this.sessionDuration = 0L;
      this.flushInterval = 0L;
      this.lastFlushTime = 0L;
      this.flags = 0;
      this.sessionStart = 0L;
      this.mode = 2;
      this.context = null;
      this.items.clear();
   }

   /**
    * Returns null when there are no items or a put fails, so flush sends nothing; otherwise one
    * object holding the array of each item's toJson plus a fixed string and SdkInfo.getUid().
    */
   private JSONObject buildPayload() {
      JSONObject payload;
      if(this.items == null) {
         payload = null;
      } else {
         int size = this.items.size();
         if(size <= 0) {
            payload = null;
         } else {
            JSONArray array = new JSONArray();

            for(int index = 0; index < size; ++index) {
               array.put(this.items.get(index).toJson());
            }

            if(array.length() <= 0) {
               payload = null;
            } else {
               payload = new JSONObject();

               try {
                  payload.put(strings[17], array);
                  payload.put(strings[14], strings[15]);
                  payload.put(strings[16], SdkInfo.getUid());
               } catch (JSONException e) {
                  payload = null;
               }
            }
         }
      }

      return payload;
   }

   /**
    * Polled so that time-based flushes happen without new events: session expiry is tested first
    * and ends the session; otherwise only mode 1 flushes, once its interval has elapsed, and mode
    * 2 size flushes happen only in add.
    */
   protected final void checkFlush() {
      if(this.enabled) {
         if(System.currentTimeMillis() - this.sessionStart >= this.sessionDuration) {
            this.flush();
            this.reset();
         } else if(this.mode == 1 && System.currentTimeMillis() - this.lastFlushTime >= this.flushInterval) {
            synchronized(this.items) {
               this.flush();
               this.items.clear();
               this.bufferedBytes = 0;
               this.lastFlushTime = System.currentTimeMillis();
            }
         }
      }

   }

   /**
    * Ends any running session by sending its events, then parses config; a missing or ill-typed
    * key throws JSONException, which resets everything and leaves the buffer disabled.
    */
   protected final void start(Context context, String config) {
      Logger.debug(strings[3], new StringBuilder(strings[13]).append(config).toString());
      Logger.debug(strings[3], strings[0]);

      try {
         if(this.enabled) {
            this.enabled = false;
            this.flush();
            this.reset();
         }

         // Assigned before parsing; the failure path's reset clears it again.
         this.context = context;
         JSONObject json = new JSONObject(config);
         String modeName = json.getString(strings[1]);
         String levels = json.getString(strings[5]);
         // A mode name matching neither constant keeps the current mode, which reset and the
         // constructor set to 2.
         if(modeName != null) {
            if(modeName.equals(strings[7])) {
               this.mode = 2;
            } else if(modeName.equals(strings[6])) {
               this.mode = 1;
            }
         }

         this.applyFlags(levels);
         // Seconds in the config become milliseconds: 600 gives 600000.
         this.sessionDuration = json.getLong(strings[10]) * 1000L;
         Logger.debug(strings[3], new StringBuilder(strings[2]).append(modeName).toString());
         Logger.debug(strings[3], new StringBuilder(strings[4]).append(levels).toString());
         // The interval key is read only in mode 1, so its absence fails start only in that mode.
         if(this.mode == 1) {
            this.flushInterval = json.getLong(strings[6]) * 1000L;
            this.lastFlushTime = System.currentTimeMillis();
            Logger.debug(strings[3], new StringBuilder(strings[12]).append(this.flushInterval / 1000L).append("").toString());
            // Sessions under 300000 ms fall back to size mode: a 120-second session gives 120000,
            // switches to mode 2 and leaves flushInterval unused.
            if(this.sessionDuration < 300000L) {
               this.mode = 2;
            }
         } else {
            Logger.debug(strings[3], strings[9]);
         }
      } catch (JSONException e) {
         this.reset();
         Logger.debug(strings[3], new StringBuilder(strings[11]).append(e.getMessage()).toString());
         return;
      }

      // Set only after parsing succeeds, so a failed start never enables collection with stale
      // timing.
      this.sessionStart = System.currentTimeMillis();
      this.enabled = true;
      Logger.debug(strings[3], strings[8]);
   }

   protected final void add(EventItem item) {
      if(this.enabled) {
         synchronized(this.items) {
            // The item's size is counted before the mode branch, even on paths where the item is
            // not stored.
            this.bufferedBytes += item.getSize();
            Logger.debug(strings[3], new StringBuilder(strings[18]).append(item.getSize()).toString());
            Logger.debug(strings[3], new StringBuilder(strings[19]).append((this.sessionDuration - (System.currentTimeMillis() - this.sessionStart)) / 1000L).append("").toString());
            switch(this.mode) {
            case 1:
               // Once the session has expired, the buffered items are sent and reset disables the
               // buffer; the incoming item is not stored.
               if(System.currentTimeMillis() - this.sessionStart >= this.sessionDuration) {
                  this.flush();
                  this.reset();
                  break;
               }

               // Once more than flushInterval ms have passed since the last flush, the earlier
               // items are sent first, so the new item opens the next batch.
               if(System.currentTimeMillis() - this.lastFlushTime > this.flushInterval) {
                  synchronized(this.items) {
                     this.flush();
                     this.items.clear();
                     this.bufferedBytes = 0;
                     this.lastFlushTime = System.currentTimeMillis();
                  }
               }

               this.items.add(item);
               break;
            case 2:
               if(System.currentTimeMillis() - this.sessionStart >= this.sessionDuration) {
                  this.flush();
                  this.reset();
                  break;
               }

               // bufferedBytes already includes this item: with 10000 buffered and a 300-byte item
               // the sum 10300 reaches 10240, so the older items are sent, the count restarts at
               // 300 and the item starts the new batch.
               if(this.bufferedBytes >= 10240L) {
                  this.flush();
                  this.items.clear();
                  this.bufferedBytes = item.getSize();
               }

               this.items.add(item);
               break;
            default:
               break;
            }
         }
      }

   }
}
