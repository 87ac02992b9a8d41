/*
 * Logs a crash message on its own thread, twice when CrashHandler.DEBUG is set. It prepares a
 * Looper and then enters Looper.loop, which keeps the thread running until the looper is quit.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import android.os.Looper;
import android.util.Log;

/**
 * 打印 Crash 信息的线程
 */
class CrashReportThread extends Thread {

    final CrashHandler handler;
    final String message;

    CrashReportThread(CrashHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        if(CrashHandler.DEBUG){
            Log.i(CrashHandler.TAG, "程序出错，即将退出:\r\n" + message);
        }
        Log.i(CrashHandler.TAG, message);
        Looper.loop();
    }
}
