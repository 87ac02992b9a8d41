/*
 * Handles the reply to requestServers. A message with what 10 turns polling off, has the owner
 * parse and store the addresses, and passes the trail server address to the listener. Any
 * exception on that path, including one thrown by the listener, shows the server-address toast. A
 * message with what 20 turns polling back on.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitenia.media.ChatUtils;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.R;

class ServerAddressHandler extends Handler {
	final FlashServerManager owner;
	private final FlashServerManager.ServerAddressListener callback;
	private final Context context;

	ServerAddressHandler(FlashServerManager owner, FlashServerManager.ServerAddressListener callback, Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 10: {
				String res = msg.obj.toString();
				if (!TextUtils.isEmpty(res)) {
					KeepAliveTimer.getInstance().pollEnabled = false;
					try {
						owner.parseServerResponse(res);
						// A completed parseServerResponse never leaves trailServerUrl null, so the
						// listener receives an empty string when the trailserver tag could not be
						// read.
						if(ChatUtils.trailServerUrl != null) {
							callback.onResult(ChatUtils.trailServerUrl);
						}
					} catch (Exception e) {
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
