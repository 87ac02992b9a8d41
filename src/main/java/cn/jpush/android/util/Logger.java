/*
 * Forwards to android.util.Log. The no-argument variants build their message by walking the stack
 * to the code that called them and log it under the fixed tag.
 */
package cn.jpush.android.util;

import android.util.Log;

/**
 * Log of the push SDK. The calls without a message log the class, method and line they were made
 * from.
 */
public final class Logger {
   private static final String TAG = "JPush";

   public static void debug(String tag, String msg) {
      Log.d(tag, msg);
   }

   public static void debug() {
      Log.d(TAG, caller());
   }

   public static void info() {
      Log.i(TAG, caller());
   }

   public static void warn() {
      Log.w(TAG, caller());
   }

   public static void error() {
      Log.e(TAG, caller());
   }

   private static String caller() {
      // Index 2 skips caller() itself and the Logger method that called it, so caller() must be
      // called directly from a public Logger method; any extra helper layer would report the wrong
      // frame.
      StackTraceElement element = new Throwable().getStackTrace()[2];
      // Gives text like pkg.Foo.bar:57; the line number is negative when no line information is
      // available.
      return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
   }
}
