/*
 * Builds one JSON report of stored event statistics from EventStore and sends it through
 * ReportSender.send, then empties the store. report first checks SdkInfo.isReportEnabled. The
 * report carries the uid, a fixed field, the formatted report time, two record counts, and two
 * arrays: basic records from toBasicJson and detailed ones from toFullJson, each leaving out
 * records that ReportFilter blocks. Whenever context is non-null the store is cleared afterwards,
 * even when reporting is disabled or a JSONException stops the report.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.SdkInfo;
import cn.jpush.android.data.EventRecord;
import cn.jpush.android.data.EventStore;

public final class StatReporter {
   private static final String[] strings = new String[]{"o6XB92Q=\n", "YZS1szErxwQ=\n", "2Q6RXpdtgAE=\n", "k+zEhzaMnok=\n", "fhXwzw==\n", "2URsw0WC3bM=\n", "efbfHph6SVs=\n", "JXAoOQbSqb4=\n", "eKaVZQOamj4=\n", "5AmHCes720Y=\n", "ceXZvjFEFWA=\n", "UiEH5WkziVQ=\n", "onKp1q+O5SY=\n", "1qTGOfx/bw==\n", "gP3wmbZbdT8=\n", "4JLDbr2F7Xw=\n", "8CLupN6nVg==\n", "Ddpx1uq6wiI=\n", "dmwPWkpSPX4=\n"};

   /**
    * Writes name, type, count, first time and last time; on a JSONException the error is printed
    * and the fields put so far are returned.
    */
   private static JSONObject toBasicJson(EventRecord record) {
      JSONObject json = new JSONObject();

      try {
         json.put(strings[13], record.getName());
         json.put(strings[12], record.getType());
         json.put(strings[10], record.getCount());
         json.put(strings[9], record.getFirstTime());
         json.put(strings[11], record.getLastTime());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return json;
   }

   public static void report(Context context) {
      // A null context skips both reporting and clearing.
      if(context != null) {
         if(SdkInfo.isReportEnabled()) {
            JSONObject report = new JSONObject();
            Cursor cursor = null;

            try {
               report.put(strings[8], SdkInfo.getUid());
               report.put(strings[4], strings[7]);
               // The report time from SdkInfo is formatted with the date pattern in the table.
               report.put(strings[6], new SimpleDateFormat(strings[3]).format(new Date(SdkInfo.getReportTime())));
               EventStore store = new EventStore(context);
               store.open();
               // Two counts from the same store, selected by true and by false.
               report.put(strings[0], store.countRecords(true));
               report.put(strings[2], store.countRecords(false));

               JSONArray basicRecords = new JSONArray();
               cursor = store.queryBasicRecords();
               if(cursor != null) {
                  // The do-while reads the current row before moving, so queryBasicRecords must
                  // return a cursor already on its first row, or null.
                  do {
                     EventRecord record = EventStore.readRecord(cursor);
                     // Null records and ids that ReportFilter.isBlocked rejects are left out and
                     // only logged.
                     if(record != null && !ReportFilter.isBlocked(record.getId())) {
                        basicRecords.put(toBasicJson(record));
                     } else {
                        Logger.debug();
                     }
                  } while(cursor.moveToNext());
               }

               report.put(strings[1], basicRecords);
               // Closed and nulled here so that finally closes only the second cursor.
               if(cursor != null) {
                  cursor.close();
                  cursor = null;
               }

               JSONArray detailedRecords = new JSONArray();
               cursor = store.queryDetailedRecords();
               if(cursor != null) {
                  // Same first-row precondition as the basic loop, for queryDetailedRecords.
                  do {
                     EventRecord record = EventStore.readRecord(cursor);
                     if(record != null && !ReportFilter.isBlocked(record.getId())) {
                        detailedRecords.put(toFullJson(record));
                     } else {
                        Logger.debug();
                     }
                  } while(cursor.moveToNext());
               }

               report.put(strings[5], detailedRecords);
               store.close();
               // Sending happens only after both arrays are filled; a JSONException anywhere
               // before it sends nothing.
               ReportSender.send(context, report);
            } catch (JSONException e) {
               Logger.info();
               e.printStackTrace();
            } finally {
               if(cursor != null) {
                  cursor.close();
               }
            }
         }

         // Runs whether or not reporting is enabled or the report was sent, so stored records are
         // dropped after every call with a context.
         EventStore store = new EventStore(context);
         if(store != null) {
            store.open();
            store.clearRecords();
            store.close();
         }
      }

   }

   /**
    * The same five fields as toBasicJson plus a nested object with source, target and extra; a
    * failure part way through returns what was already put.
    */
   private static JSONObject toFullJson(EventRecord record) {
      JSONObject json = new JSONObject();

      try {
         json.put(strings[13], record.getName());
         json.put(strings[12], record.getType());
         json.put(strings[10], record.getCount());
         json.put(strings[9], record.getFirstTime());
         json.put(strings[11], record.getLastTime());
         JSONObject details = new JSONObject();
         details.put(strings[17], record.getSource());
         details.put(strings[14], record.getTarget());
         details.put(strings[16], record.getExtra());
         json.put(strings[15], details);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return json;
   }
}
