/*
 * Holds one stored event row as plain fields that are set once by the package-private constructor
 * and read through getters; EventStore.readRecord creates it from a cursor row.
 */
package cn.jpush.android.data;

/**
 * One row of the event store: an event counted since firstTime, with its source, target and extra
 * for detailed records.
 */
public final class EventRecord {
   private int id;
   private String name;
   private int type;
   private int count;
   /**
    * firstTime and lastTime come straight from the integer first_time and last_time columns, with
    * no unit conversion.
    */
   private long firstTime;
   private long lastTime;
   private String source;
   private String target;
   private String extra;

   /**
    * Parameter order matches EventStore.COLUMNS, because readRecord passes cursor columns 0 to 8
    * by position; reordering either side swaps values without any error.
    */
   EventRecord(int id, String name, int type, int count, long firstTime, long lastTime,
               String source, String target, String extra) {
      this.id = id;
      this.name = name;
      this.type = type;
      this.count = count;
      this.firstTime = firstTime;
      this.lastTime = lastTime;
      this.source = source;
      this.target = target;
      this.extra = extra;
   }

   public int getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public int getType() {
      return type;
   }

   public int getCount() {
      return count;
   }

   public long getFirstTime() {
      return firstTime;
   }

   public long getLastTime() {
      return lastTime;
   }

   public String getSource() {
      return source;
   }

   public String getTarget() {
      return target;
   }

   public String getExtra() {
      return extra;
   }
}
