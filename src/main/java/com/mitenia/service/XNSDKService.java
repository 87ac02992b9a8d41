/*
 * Android service that, on each start command, checks the network type and then either reconnects
 * the IM connector on a background thread or disconnects it. sync and SyncTask set
 * KeepAliveTimer's mqEnabled flag in opposite directions: false while reconnecting, true after
 * disconnecting. onBind returns null, so the service cannot be bound.
 */
package com.mitenia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mitenia.media.KeepAliveTimer;
import com.mitenia.xnbase.ImConnector;
import com.mitenia.xnbase.NetworkStateHelper;

/**
 * 用于sdk数据服务同步的服务
 * 
 */
public class XNSDKService extends Service {

    private static XNSDKService instance = null ;
    
    public static XNSDKService getInstance() {
        if (instance == null)
            instance = new XNSDKService() ;

        return instance ;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null ;
    }

    @Override
    public void onCreate() {
        super.onCreate() ;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs the sync on every start, with the service itself as the context.
        this.sync(this) ;

        return super.onStartCommand(intent, flags, startId) ;
    }

    /**
     * 同步连接IM服务
     * @param context
     */
    public void sync(Context context) {
        int netType = NetworkStateHelper.getNetworkType(context) ;
        // Only network types 1 and 2 start a reconnect; any other value disconnects at once on the
        // calling thread.
        if (netType == 1 || netType == 2) {
            new Thread(new SyncTask(this, context)).start() ;
        }
        else {
            // 网络不可用，断开连接
            ImConnector.getInstance().disconnect() ;
            KeepAliveTimer.getInstance().mqEnabled = true ;
        }
    }

}
