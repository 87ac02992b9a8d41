/*
 * Wraps one SQLite table whose detailed flag (0 or 1) splits the rows into two sets. Each set can
 * be counted or queried in _id order, and clearRecords deletes both sets together. open() must
 * come before any other call, and close() releases the helper; the db handle only exists between
 * the two. readRecord turns the cursor's current row into an EventRecord by column position.
 */
package cn.jpush.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the counted events. Basic records have detailed = 0, detailed records 1.
 * The query methods return a cursor already on its first row, or null when there is none.
 */
public final class EventStore {
   private static final String DB_NAME = "jpush_events.db";
   private static final String TABLE = "events";
   /**
    * Listed in the order readRecord reads by index; detailed is left out because it is used only
    * to select rows.
    */
   private static final String[] COLUMNS = new String[]{"_id", "name", "type", "count", "first_time",
         "last_time", "source", "target", "extra"};

   private final Helper helper;
   /**
    * Null until open() and again after close(); every query, count and delete dereferences it, so
    * calling one of those outside that window throws NullPointerException.
    */
   private SQLiteDatabase db;

   public EventStore(Context context) {
      this.helper = new Helper(context);
   }

   public void open() {
      this.db = this.helper.getWritableDatabase();
   }

   public void close() {
      this.helper.close();
      this.db = null;
   }

   public int countRecords(boolean detailed) {
      Cursor cursor = this.db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE detailed = ?",
            new String[]{detailed ? "1" : "0"});
      try {
         // COUNT(*) returns one row even for an empty table, so the 0 fallback covers only a
         // cursor that has no rows.
         return cursor.moveToFirst() ? cursor.getInt(0) : 0;
      } finally {
         cursor.close();
      }
   }

   public Cursor queryBasicRecords() {
      return query("0");
   }

   public Cursor queryDetailedRecords() {
      return query("1");
   }

   private Cursor query(String detailed) {
      Cursor cursor = this.db.query(TABLE, COLUMNS, "detailed = ?", new String[]{detailed}, null, null, "_id");
      // Because an empty cursor is closed here, a caller owns and must close only a non-null
      // result.
      if (cursor != null && !cursor.moveToFirst()) {
         cursor.close();
         return null;
      }
      return cursor;
   }

   public static EventRecord readRecord(Cursor cursor) {
      // Returns null once the caller has moved past the last row, which ends a loop of reading a
      // row and then calling moveToNext.
      if (cursor == null || cursor.isAfterLast()) {
         return null;
      }
      return new EventRecord(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
            cursor.getLong(4), cursor.getLong(5), cursor.getString(6), cursor.getString(7), cursor.getString(8));
   }

   public void clearRecords() {
      // Deletes basic and detailed rows alike; AUTOINCREMENT keeps later ids above the deleted
      // ones.
      this.db.delete(TABLE, null, null);
   }

   private static final class Helper extends SQLiteOpenHelper {
      Helper(Context context) {
         super(context, DB_NAME, null, 1);
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
         // detailed has no default; a row inserted without it holds NULL and matches neither query
         // nor the count.
         db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER,"
               + " count INTEGER, first_time INTEGER, last_time INTEGER, source TEXT, target TEXT, extra TEXT,"
               + " detailed INTEGER)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
   }
}
