/*
 * Reacts to connectivity changes by refetching the chat server list once a connection returns, and
 * by marking the chat screen offline when it drops. reconnectPending links the two states: a drop
 * sets it, and the first connected check afterwards calls getServers and clears it, so repeated
 * connected events do not refetch.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitenia.activity.ChatActivity;
import com.mitenia.media.KeepAliveTimer;

public class NetworkStateHelper {
	
	final static int NETWORK_WIFI = 1;
	final static int NETWORK_MOBLIE = 2;
	final static int NETWORK_OTHER = 3;
	
	/** 1 while the servers have to be fetched again once a network is back, 0 otherwise */
	static int reconnectPending = 1;
	
	/**
	 * 获取当前的网络状态
	 * 
	 * @param mContext
	 * @return 1 = WIFI, 2 = mobile, 0 = other connected network, 3 = not connected
	 */
	public static int getNetworkType(Context mContext) {
		int netType = 0;
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network, or one that is not connected, is reported as 3; a connected type
		// other than WIFI or MOBILE keeps 0.
		if (networkInfo == null || !networkInfo.isConnected()) {
			netType = NETWORK_OTHER;
		} else {
			String typeName = networkInfo.getTypeName();
			if (typeName.equalsIgnoreCase("WIFI"))
				netType = NETWORK_WIFI;
			else if (typeName.equalsIgnoreCase("MOBILE"))
				netType = NETWORK_MOBLIE;
		}
		return netType;
	}
	
	public static void onNetworkChanged(Context context) {
		int netType = NetworkStateHelper.getNetworkType(context);
		switch(netType) {
		case NetworkStateHelper.NETWORK_WIFI:
		case NetworkStateHelper.NETWORK_MOBLIE:
		// 0 means a connected network of another type, so it refetches just as WIFI and mobile do.
		case 0:
			if(reconnectPending==1) {
				FlashServerManager.getInstance().getServers(context);
				ChatActivity.hideTip();
				ChatActivity.showTip(1);
				reconnectPending = 0;
			}
			break;
		default:
			ChatActivity.setCometState(100);
			ChatActivity.showNoInternet();
			reconnectPending = 1;
		}
	}
	
	/**
	 * Setting the flag first makes the following check refetch whenever any connection exists.
	 */
	public static void forceNetworkRefresh(Context context) {
		reconnectPending = 1;
		onNetworkChanged(context);
		KeepAliveTimer.getInstance().heartbeatEnabled = true;
	}

}
