/*
 * A single static predicate whose result never depends on the id passed.
 */
package cn.jpush.android.util;

/**
 * Event ids left out of statistics reports: none is left out.
 */
final class ReportFilter {
   static boolean isBlocked(int id) {
      return false;
   }
}
