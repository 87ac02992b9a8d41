package com.mitenia.track;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitenia.media.Logger;

/**
 * Receives the reply to an erp or goods message on the given looper and only logs it.
 */
class ErpResultHandler extends Handler {

	final ErpItemSender owner;

	ErpResultHandler(ErpItemSender erpItemSender, Looper looper) {
		super(looper);
		owner = erpItemSender;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 10:
			Logger.log("erp or item", "erp或商品信息发送成功" + msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
