package cn.jpush.android.util;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.data.EventItem;

/**
 * Core of the push SDK: owns the event buffer. Events are queued, and IndexedTask hands the queued
 * event at its index to the buffer; FlushTask clears the pending-flush flag and lets the buffer flush
 * when its time has come.
 */
final class PushCore {
   static PushCore instance;
   private static boolean flushPending;

   private final EventBuffer buffer = new EventBuffer();
   private final List<EventItem> queued = new ArrayList<>();

   PushCore() {
      instance = this;
   }

   static void access$1800(PushCore core, int index) {
      EventItem item;
      synchronized (core.queued) {
         if (index < 0 || index >= core.queued.size()) {
            return;
         }
         item = core.queued.get(index);
      }
      core.buffer.add(item);
   }

   static void access$1900(boolean pending) {
      flushPending = pending;
   }

   static void access$2000(PushCore core) {
      if (core != null) {
         core.buffer.checkFlush();
      }
   }
}
