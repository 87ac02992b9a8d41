package com.mitenia.media;

import android.util.Log;

/**
 * SDK 日志：只有 ChatManager.setDebugMode(true) 打开后才输出到 logcat。
 */
public class Logger {

	public static boolean enabled = false;

	private static final String TAG = "Ntalker";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
