/*
 * A Handler that closes DialogUtil's shared progress dialog when it receives what 1, the value
 * CacheCleanThread sends after cleaning; other values fall through to the default handling.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.os.Handler;
import android.os.Message;

final class CleanHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DialogUtil.dismissProgress();
                break;
        }
        super.handleMessage(msg);
    }
}
