package com.mitenia.track;

import android.content.Context;
import android.widget.Toast;

import com.mitenia.database.ChatDao;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.Logger;
import com.mitenia.media.PrefsStore;
import com.mitenia.R;
import com.mitenia.xnbase.NetTaskManager;
import com.mitenia.xnbase.ProgressRunnable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 说明: erp和商品信息发送<br/><br/>
 */
public class ErpItemSender {

	private static ErpItemSender instance = null;
	public int type;
	ArrayList<String> tags;

	public ErpItemSender() {
		type = 2;
	}

	/**
	 * Lazily creates one shared instance; the null check is unsynchronized, so two threads calling
	 * first at once could each build one.
	 */
	public static ErpItemSender getInstance() {
		if (instance == null) {
			instance = new ErpItemSender();
		}
		return instance;
	}

	public void sendErpItem(Context context, String key, ChatDao chatDao, List<NameValuePair> kvs) {
		// 发送企业erp信息
		ErpResultHandler erpSendHandler = new ErpResultHandler(this, context.getMainLooper());

		// A null or empty chatGoUrl falls back to the stored "tchatgourl" value; only a null
		// result aborts with a toast, so a stored empty string goes on to be used as the URL.
		if ((ChatUtils.chatGoUrl == null) || (ChatUtils.chatGoUrl.length() == 0)) {
			ChatUtils.chatGoUrl = (new PrefsStore(context)).getValue("tchatgourl");
			if (ChatUtils.chatGoUrl == null) {
				Toast.makeText(context, R.string.xn_tt_goodsitemschat_empty,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Logger.log("erp or item", "erp or item:" + kvs.toString());

		// The post goes to the same address with every "flashgo" replaced by "httpgo"; the handler
		// receives the result on the main looper.
		String url = ChatUtils.chatGoUrl.replace("flashgo", "httpgo");
		NetTaskManager.getInstance().submitPost(new ProgressRunnable(erpSendHandler), url,
				erpSendHandler, kvs);
	}
}
