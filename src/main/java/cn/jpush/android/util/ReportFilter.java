package cn.jpush.android.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Event ids left out of statistics reports.
 */
final class ReportFilter {
   private static final Set<Integer> blockedIds = new HashSet<>();

   static boolean isBlocked(int id) {
      synchronized (blockedIds) {
         return blockedIds.contains(id);
      }
   }
}
