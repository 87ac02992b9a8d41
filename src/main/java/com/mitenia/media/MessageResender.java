/*
 * Resends a picture or voice message by passing its file through MediaManager.compressImage and
 * uploading the result to the chat file server. resendMessage checks the login state and gets the
 * file server address from ChatUtils or stored preferences. It then submits a multipart upload
 * through NetTaskManager, with a MediaSendHandler built from a fresh message and the original.
 * copyMessage fills one message from another and from the current session.
 */
package com.mitenia.media;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mitenia.model.ChatMessage;
import com.mitenia.R;
import com.mitenia.track.ChatManager;
import com.mitenia.xnbase.ChatConnector;
import com.mitenia.xnbase.ChatLoginManager;
import com.mitenia.xnbase.NetTaskManager;
import com.mitenia.xnbase.ProgressRunnable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MessageResender {

	public void resendMessage(Context context, String content,
			String smallPicUrl, ChatMessage chatMessage, String param) throws IOException {
		// Only login states 1 and 2 allow a resend; any other state shows a failure toast.
		if ((ChatLoginManager.loginStatus != 1)
				&& (ChatLoginManager.loginStatus != 2)) {
			Toast.makeText(context, R.string.xn_ntresendmsg_fail, Toast.LENGTH_SHORT).show();
		} else {
			ChatMessage realMsg = new ChatMessage();
			final MediaSendHandler mediaHandler = new MediaSendHandler( this,realMsg,chatMessage);

			// Any exception thrown inside this block is swallowed, so the caller gets neither an
			// exception nor a toast.
			try {
				Map<String, File> mfileMap = new HashMap<String, File>();
				String smallPicPath = MediaManager.getInstance()
						.compressImage(smallPicUrl);
				File smallPicFile = new File(smallPicPath);
				PrefsStore store = new PrefsStore(context);
				// The cached server address is filled from the "fileserver" preference when first
				// needed. If neither source has it, a toast is shown and nothing is uploaded.
				if (ChatUtils.fileServerUrl == null) {
					ChatUtils.fileServerUrl = store.getValue("fileserver");
					if (ChatUtils.fileServerUrl == null) {
						Toast.makeText(context, R.string.xn_ntresendmsg_fileServer, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				// A zero-length file, which File.length also reports for a missing file, shows the
				// authority toast instead of uploading.
				if (smallPicFile.length() != 0) {
					mfileMap.put("userfile", smallPicFile);
					Map<String, String> mparam = new HashMap<String, String>();
					String key = ChatManager.getInstance().info.getSiteId();
					mparam.put("siteid", key);
					// param selects the endpoint, "voice" for audio and "bitmap" for an image, and
					// any other value uploads nothing. The site id is sent both as a form field
					// and in the query.
					if ("voice".equals(param)) {
						Log.i("resend", mparam.toString());
						NetTaskManager
								.getInstance()
								.submitUpload(
										(new ProgressRunnable(mediaHandler)),
										ChatUtils.fileServerUrl
												+ "/imageupload.php?action=uploadaudio&siteid="
												+ key + "&type=json",
										mediaHandler, mparam, mfileMap);
					} else if ("bitmap".equals(param)) {
						Log.i("resend", "" + mparam.toString());
						NetTaskManager
								.getInstance()
								.submitUpload(
										(new ProgressRunnable(mediaHandler)),
										(ChatUtils.fileServerUrl + "/imageupload.php?action=uploadimage&siteid="
												+ key + "&type=json"),
										mediaHandler, mparam, mfileMap);
					}
				} else {
					Toast.makeText(context, R.string.xn_toast_authority, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies id, IsComMeg flag, text and type from chatMessage, and takes the remaining fields
	 * from the current ChatManager info, the login user id and the connector token. The send
	 * status is reset to 0.
	 */
	public void copyMessage(ChatMessage msg, ChatMessage chatMessage) {
		msg.setMsgId(chatMessage.getMsgId());
		msg.setIsComMeg(chatMessage.getIsComMeg());
		msg.setText(chatMessage.getText());
		msg.setMsgType(chatMessage.getMsgType());
		msg.setSellerId(ChatManager.getInstance().info.getLabel());
		msg.setCustomerId(ChatManager.getInstance().info.getState());
		msg.setSettingId(ChatManager.getInstance().info.getKeyword());
		msg.setCustomerName(ChatManager.getInstance().info.getPosition());
		msg.setSiteId(ChatManager.getInstance().info.getSiteId());
		msg.setSendStatus(String.valueOf(0));
		msg.setCsId(ChatLoginManager.userId);
		msg.setSessionId(ChatConnector.token);
		msg.setRemark(ChatManager.getInstance().info.getSummary());
	}
}
