/*
 * Calls PushCore.access$1900 with false, logs, then calls access$2000 on PushCore.instance.
 */
package cn.jpush.android.util;

final class FlushTask implements Runnable {
   @Override
   public final void run() {
      PushCore.access$1900(false);
      Logger.debug();
      PushCore.access$2000(PushCore.instance);
   }
}
