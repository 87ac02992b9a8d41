/*
 * Receives the replies to the server-list request made by FlashServerManager.getServers and
 * handles them on the handler's thread. A message with what 10 is read as the response text. It
 * turns polling off, has the owner parse and store the addresses, fills the goods panel and starts
 * the login session, and any exception on that path shows the server-address toast. A message with
 * what 20 turns polling back on.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mitenia.media.ChatUtils;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.R;

class FlashServerHandler extends Handler {
	final FlashServerManager owner;
	private final Context context;

	FlashServerHandler(FlashServerManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 10: {
				String res = msg.obj.toString();
				Log.i("ntest", msg.obj.toString());
				if (!TextUtils.isEmpty(res)) {
                    // Polling stays off from here on; a later what 20 message turns it back on.
                    KeepAliveTimer.getInstance().pollEnabled = false;
                    try {
                        owner.parseServerResponse(res);
                        if(ChatUtils.t2dStatusUrl != null) {
                            // The goods panel is filled before the login starts, and both read the
                            // addresses that parseServerResponse has just stored.
                            owner.showGoodsInfo(this.context);
                            owner.startSession(this.context);
                        } else {
                            // 获取不到配置文件地址的时候直接提示错误
                            Toast.makeText(this.context, R.string.xn_tt_getflashservers_serveraddress, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) {
                        Toast.makeText(this.context, R.string.xn_tt_getflashservers_serveraddress, Toast.LENGTH_SHORT).show();
                    }
				}
			}
			break;
			case 20:
				KeepAliveTimer.getInstance().pollEnabled = true;
				break;
		}
	}
}
