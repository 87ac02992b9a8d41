/*
 * Runnable that XNSDKService.sync starts on a new thread: it clears KeepAliveTimer's mqEnabled
 * flag, then asks the shared ImConnector to connect using the stored context.
 */
package com.mitenia.service;

import android.content.Context;

import com.mitenia.media.KeepAliveTimer;
import com.mitenia.xnbase.ImConnector;

/**
 * 同步的线程任务
 * 
 */
class SyncTask implements Runnable {
    
    private final Context context ;
    final XNSDKService    service ;

    SyncTask(XNSDKService service, Context context) {
        this.service = service ;
        this.context = context ;
    }

    @Override
    public void run() {
        KeepAliveTimer.getInstance().mqEnabled = false ;
        // 有网络，重新连接
        ImConnector.getInstance().connect(this.context) ;
    }

}
