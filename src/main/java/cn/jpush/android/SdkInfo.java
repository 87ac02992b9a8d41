/*
 * Static values behind getters with no setters, so each keeps its initial value; the report time
 * is read from the clock once, when the class is initialized, so every call returns that same
 * instant.
 */
package cn.jpush.android;

/**
 * Push SDK state read by the reporters: the uid reports are sent under, whether statistics are
 * reported, and the time of the report.
 */
public final class SdkInfo {
   private static String uid = "";
   private static boolean reportEnabled = true;
   private static long reportTime = System.currentTimeMillis();

   public static String getUid() {
      return uid;
   }

   public static boolean isReportEnabled() {
      return reportEnabled;
   }

   public static long getReportTime() {
      return reportTime;
   }
}
