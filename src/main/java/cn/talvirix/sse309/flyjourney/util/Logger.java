/*
 * Wraps android.util.Log with one switch per level; every switch starts true and nothing in the
 * class changes it, so each call goes straight to the matching Log method with its tag and
 * message.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.util.Log;

/**
 * Automatically print the log information only
 * when the log switch is turned on.
 */
public class Logger {
    /**
     * The switches are private with no setters, so turning a level off means editing its initial
     * value here.
     */
    private static boolean verboseEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    public static void verbose(String tag, String msg) {
        if (verboseEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }
}
