/*
 * Accepts only file names ending in ".cr", the suffix CrashHandler gives saved reports, so listing
 * the files directory returns just those reports.
 */
package cn.talvirix.sse309.flyjourney.appconfig;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Crash 文件过滤器
 */
class CrashFileFilter implements FilenameFilter {
    final CrashHandler handler;

    CrashFileFilter(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".cr");
    }
}
