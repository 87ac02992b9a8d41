/*
 * Receives a download's outcome: a success flag and the saved file's path.
 */
package cn.jpush.android.util;

public interface DownloadCallback {
   void onResult(boolean success, String path);
}
