/*
 * Holds an owner and an index, and passes both to PushCore.access$1800 when run.
 */
package cn.jpush.android.util;

final class IndexedTask implements Runnable {
   final PushCore owner;
   final int index;

   IndexedTask(PushCore owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void run() {
      PushCore.access$1800(this.owner, this.index);
   }
}
