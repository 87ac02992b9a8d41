/*
 * Posts the parameters that TrackUploader last built to the looked-up server's userinfo.php, then
 * resets sidChanged to "0", so later reports show an unchanged session.
 */
package com.mitenia.track;

import android.os.Handler;

import com.mitenia.xnbase.FlashServerManager;
import com.mitenia.xnbase.NetTaskManager;
import com.mitenia.xnbase.ProgressRunnable;

// 获取地址后发送轨迹
class TrailServerCallback implements FlashServerManager.ServerAddressListener {

	final TrackUploader owner;
	private final Handler handler;

	TrailServerCallback(TrackUploader trackUploader, Handler handler) {
		owner = trackUploader;
		this.handler = handler;
	}

	@Override
	public void onResult(String flashServerUrl) {
		NetTaskManager.getInstance().submitPost(new ProgressRunnable(handler),
				flashServerUrl + "/userinfo.php", handler, owner.params);
		ChatManager.sidChanged = "0";
	}
}
