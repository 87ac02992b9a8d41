/*
 * Keeps the most recently constructed instance in a static field and owns an EventBuffer. The
 * static access$ methods take the instance as an argument, and access$2000 forwards to the
 * buffer's checkFlush.
 */
package cn.jpush.android.util;

/**
 * Core of the push SDK: owns the event buffer. FlushTask lets the buffer flush when its time has
 * come. Nothing here queues events, so IndexedTask has none to hand to the buffer, and nothing reads
 * the pending-flush flag that FlushTask clears.
 */
final class PushCore {
   /**
    * Overwritten by every constructor call, so a second PushCore replaces the first one here.
    */
   static PushCore instance;

   private final EventBuffer buffer = new EventBuffer();

   PushCore() {
      instance = this;
   }

   static void access$1800(PushCore core, int index) {
   }

   static void access$1900(boolean pending) {
   }

   static void access$2000(PushCore core) {
      // Skips the call when null is passed, for example before any PushCore has been constructed.
      if (core != null) {
         core.buffer.checkFlush();
      }
   }
}
