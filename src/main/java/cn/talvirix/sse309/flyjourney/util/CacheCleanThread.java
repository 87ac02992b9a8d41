/*
 * Runs cache cleanup off the calling thread. It deletes the internal cache, external cache,
 * databases and files directories through CacheUtil, and the shared preferences too when asked. It
 * then posts a message with what 1 to CacheUtil.handler, which closes the progress dialog that
 * clearCacheAsync opened.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.content.Context;
import android.os.Message;

final class CacheCleanThread extends Thread {
    final Context context;
    final boolean clearPrefs;


    CacheCleanThread(Context context, boolean clearPrefs) {
        super();
        this.context = context;
        this.clearPrefs = clearPrefs;
    }

    @Override
    public void run() {
        // The steps run in sequence, so an exception in one delete stops the later ones, and the
        // dialog-closing message is then never sent.
        super.run();
        CacheUtil.clearInternalCache(context);
        CacheUtil.clearExternalCache(context);
        CacheUtil.clearDatabaseCache(context);
        CacheUtil.clearFilesDir(context);
        if (clearPrefs) {
            CacheUtil.clearSharedPrefs(context);
        }
        // The message goes out only after every delete has returned, so the dialog closes when
        // cleaning is really done; CleanHandler reacts only to what 1.
        Message message = new Message();
        message.what = 1;
        CacheUtil.handler.sendMessage(message);
    }
}
