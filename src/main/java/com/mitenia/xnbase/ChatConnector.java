/*
 * Runs the visitor side of a chat connection over HTTP form posts. connect sends a login request,
 * and ConnectHandler parses the reply to store clientId and token. On success that handler calls
 * keepAlive, which polls the server in turn with its mirror hosts and passes replies to
 * TchatCallbackHandler. Message arrays from the server reach handleRemoteMessages, which builds a
 * ChatMessage from each one, stores new ones through messageDao and updates unread counts or
 * reloads the chat view. State is shared through static fields, and messageDao is created by
 * keepAlive, so a keepAlive call must come before handleRemoteMessages writes anything.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.database.ChatDao;
import com.mitenia.database.DatabaseHelper;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.media.MessageBuilder;
import com.mitenia.media.PrefsStore;
import com.mitenia.model.ChatMessage;
import com.mitenia.model.ExtraInfo;
import com.mitenia.model.VisitorInfo;
import com.mitenia.R;
import com.mitenia.track.ChatManager;
import com.mitenia.track.ErpItemSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatConnector {
	private static ChatConnector instance = null;
	public static ChatDao messageDao;

	static DatabaseHelper dbHelper;

	/**
	 * Set from element 4 of a successful connect reply. It is sent as virtual_id in keepalive
	 * params and stored as the session id of each received message.
	 */
	public static String token = null;

	/**
	 * Set from element 2 of a successful connect reply and sent as the clientid field of every
	 * keepalive.
	 */
	public static String clientId = null;
	/**
	 * A single running total, incremented for each new message that arrives while the chat page is
	 * hidden; unreadCounts stores this total under the message's sid.
	 */
	public static int unreadCount = 0;
	public static int messageCount = 0;
	public static Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

	public static String pendingTag = null;

	/**
	 * The instance is created on the first call and returned on every later call, so per-instance
	 * state such as retryCount and serverIndex carries over between calls.
	 */
	public static ChatConnector getInstance() {
		if (instance == null) {
			instance = new ChatConnector();
		}
		return instance;
	}

	VisitorInfo session = null;
	ExtraInfo listener = null;
	/**
	 * Counts connect retries. retryConnect gives up once it reaches 8, and a successful connect
	 * reply resets it to 0.
	 */
	int retryCount = 0;
	/**
	 * Stays null until a successful connect reply sets it from the reply's "connectable" field.
	 */
	public Boolean connectable = null;

	/**
	 * Index from 0 to 3 into the mirror list that keepAlive builds; it advances after each
	 * keepalive and wraps back to 0.
	 */
	private int serverIndex = 0;

	int reserved = 0;

	public void setSession(VisitorInfo session) {
		this.session = session;
	}

	public void setListener(ExtraInfo listener) {
		this.listener = listener;
	}

	/**
	 * Runs ParamLoader on a new thread, so its one-second sleep and its network sends stay off the
	 * caller's thread.
	 */
	public void startParamLoader(Context context) {
		ParamLoader loader = new ParamLoader(context);
		Thread thread = new Thread(loader);
		thread.start();
	}

	public class ParamLoader implements Runnable {
		private Context context;

		public ParamLoader(Context ctx) {
			context = ctx;
		}

		@Override
		public void run() {
			// Android requires a Looper on a thread before a Handler can be created on it, so one
			// is prepared for this worker thread.
			Looper.prepare();
			String msgRes = null;
			String erpItemRes = null;
			String gourl = null;
			String param = null;
			// The in-memory value takes precedence; the stored preference is read only when the
			// in-memory value is null. The same rule applies to the item param below.
			String erpParam = ChatManager.getInstance().info.getErpParam();
			if (erpParam == null) {
				erpParam = (new PrefsStore(context)).getValue("erpparam");
			}

			param = ChatManager.getInstance().info.getItemParam();
			if (param == null) {
				param = (new PrefsStore(context)).getValue("itemparam");
			}
			if (param != null) {
				JSONObject paramobj1 = null;
				int itemType;
				try {
					paramobj1 = new JSONObject(param);
					// A missing or non-numeric type key falls back to 0.
					itemType = Integer.parseInt(paramobj1
							.getString("clientgoodsinfo_type"));
				} catch (JSONException e) {
					itemType = 0;
				} catch (NumberFormatException e) {
					itemType = 0;
				}

				try {
					try {
						PrefsStore prefs = new PrefsStore(context);
						// The manage server URL falls back to the stored "manageserver"
						// preference. If both are null, no product URL is worked out and gourl
						// stays null.
						if (ChatUtils.manageServerUrl == null) {
							ChatUtils.manageServerUrl = prefs.getValue("manageserver");
						}
						if (ChatUtils.manageServerUrl != null) {
							// Type 0 or any type other than 1 and 2 leaves gourl null. So does a
							// JSONException while reading goods_id or goods_showurl, because the
							// exception is thrown before the assignment.
							if (itemType == 0) {
							} else if (itemType == 1) {
								/**
								 * type=1时，将siteid,itemid等参数传给后台接口获得跳转地址
								 */
								gourl = ChatUtils.manageServerUrl
										+ "/goodsinfo/api.php" + "?siteid="
										+ ChatManager.getInstance().info.getId()
										+ "&itemid="
										+ paramobj1.getString("goods_id")
										+ "&itemparam=null" + "&sellerid="
										+ ChatManager.getInstance().info.getAvatar()
										+ "&user_id="
										+ ChatManager.getInstance().info.getCode()
										+ "&type=2";
							} else if (itemType == 2) {
								/**
								 * type=2时，直接使用goods_showurl作为跳转地址
								 */
								gourl = paramobj1.getString("goods_showurl");
							}
							// Runs whenever a manage server URL exists, so for type 0 or an
							// unknown type it sets goodsUrl to null.
							ChatActivity.goodsUrl = gourl;
						}
					} catch (JSONException e) {
					}
					// The message id is the current timestamp with "j" appended. The product
					// message is built even when gourl is null.
					erpItemRes = MessageBuilder.getInstance()
							.buildProductInfoMessage(
									ChatUtils.currentTimestamp() + "j", gourl);
					List<NameValuePair> erpparams = XNSendMsg.getInstance()
							.buildParams(ChatManager.getInstance().info.getCode(),
									erpItemRes, String.valueOf(5));
					Logger.log("erp or item", gourl + "111111");
					// The product message is sent only when a product URL was resolved.
					if (gourl != null) {
						ErpItemSender.getInstance().sendErpItem(context,
								ChatManager.getInstance().info.getCode(),
								ChatManager.chatDao, erpparams);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("erp or item", e.toString());
				}
			}

			try {
				// Puts at least one second between the product step and the ERP send.
				SystemClock.sleep(1000);
				msgRes = MessageBuilder.getInstance().buildLangMessage(
						ChatUtils.currentTimestamp() + "j", erpParam);
				List<NameValuePair> params = XNSendMsg.getInstance()
						.buildParams(ChatManager.getInstance().info.getCode(), msgRes,
								String.valueOf(5));

				// Like the product message, the ERP message is always built but sent only when ERP
				// params were found.
				if (erpParam != null) {
					ErpItemSender.getInstance().sendErpItem(context,
							ChatManager.getInstance().info.getCode(),
							ChatManager.chatDao, params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts a login ("conn") request. ConnectHandler handles the reply and, on success, stores
	 * clientId and token and starts keepAlive.
	 */
	public void connect(Context context) {
		ConnectHandler responseHandler = new ConnectHandler(this, context);
		// An empty static URL falls back to the stored "tchatgourl" preference. If that is missing
		// too, a toast is shown and no request is sent; keepAlive and closeSession follow the same
		// rule.
		if (ChatUtils.chatGoUrl == null || ChatUtils.chatGoUrl.length() == 0) {
			PrefsStore prefs = new PrefsStore(context);
			ChatUtils.chatGoUrl = prefs.getValue("tchatgourl");
			if (ChatUtils.chatGoUrl == null) {
				Toast.makeText(context, "tchatserver 空了", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		NameValuePair nvp1 = new BasicNameValuePair("action", "roomconnect");
		NameValuePair nvp2 = new BasicNameValuePair("ac", "conn");
		NameValuePair nvp4 = new BasicNameValuePair("login", "true");
		NameValuePair nvp5 = new BasicNameValuePair("params",
				buildConnectParams(session));
		NameValuePair nvp6 = new BasicNameValuePair("callbackname",
				"tchat_callback");
		NameValuePair nvp7 = new BasicNameValuePair("ts","" + System.currentTimeMillis());
		pairs.add(nvp1);
		pairs.add(nvp2);
		pairs.add(nvp4);
		pairs.add(nvp5);
		pairs.add(nvp6);
		pairs.add(nvp7);
		Logger.log("tchat请求参数:" + pairs.toString());
		NetTaskManager.getInstance().submitPost(
				new ProgressRunnable(responseHandler), ChatUtils.chatGoUrl,
				responseHandler, pairs);
	}

	/**
	 * Allows 8 retries. While retryCount is 0 to 7, a new connect is made and the count goes up,
	 * so the ninth call instead resets polling, disables acks and shows the failure toast.
	 */
	public void retryConnect(Context context) {
		if (retryCount < 8) {
			ChatActivity.setCometState(100);
			connect(context);
			retryCount++;
		} else {
			KeepAliveTimer.getInstance().resetPolling();
			KeepAliveTimer.getInstance().ackEnabled = false;
			Toast.makeText(context, R.string.xn_logintchat_fail, Toast.LENGTH_SHORT).show();
			ChatActivity.setCometState(100);
		}
	}

	public void keepAlive(Context context) {
		String log = "kalive";
		Logger.log(log, "ok");
		// A fresh DatabaseHelper and ChatDao are created on every keepalive, replacing the static
		// messageDao that handleRemoteMessages writes through.
		dbHelper = new DatabaseHelper(context);
		messageDao = new ChatDao(dbHelper);

		TchatCallbackHandler responseHandler = new TchatCallbackHandler(this, context);
		if (ChatUtils.chatGoUrl == null || ChatUtils.chatGoUrl.length() == 0) {
			PrefsStore prefs = new PrefsStore(context);
			ChatUtils.chatGoUrl = prefs.getValue("tchatgourl");
			if (ChatUtils.chatGoUrl == null) {
				Toast.makeText(context, R.string.xn_tchatserver, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		NameValuePair nvp1 = new BasicNameValuePair("action", "roomconnect");
		NameValuePair nvp2 = new BasicNameValuePair("ac", "kalive");
		NameValuePair nvp4 = new BasicNameValuePair("login", "false");
		NameValuePair nvp5 = new BasicNameValuePair("params",
				buildKeepAliveParams(session));
		NameValuePair nvp6 = new BasicNameValuePair("clientid", clientId);
		NameValuePair nvp7 = new BasicNameValuePair("timeout",
				String.valueOf(10));
		NameValuePair nvp8 = new BasicNameValuePair("ts","" + System.currentTimeMillis());
		NameValuePair nvp9 = new BasicNameValuePair("callbackname",
				"tchat_callback");
		pairs.add(nvp1);
		pairs.add(nvp2);
		pairs.add(nvp4);
		pairs.add(nvp5);
		pairs.add(nvp6);
		pairs.add(nvp7);
		pairs.add(nvp8);
		pairs.add(nvp9);
		String realUrl = ChatUtils.chatGoUrl;
		String count = realUrl.substring(realUrl.indexOf("http://") + 7,
				realUrl.indexOf("."));

		// Rotate between the base server and its -0, -1, -2 mirrors
		String[] servers = new String[] {
				realUrl,
				realUrl.replace(count, count + "-0"),
				realUrl.replace(count, count + "-1"),
				realUrl.replace(count, count + "-2")
		};

		String server = servers[serverIndex];
		// Successive keepalives go to the base URL, then -0, -1, -2, and then the base URL again.
		serverIndex++;
		if (serverIndex > 3) {
			serverIndex = 0;
		}
		NetTaskManager.getInstance().submitPost(
				new ProgressRunnable(responseHandler), server, responseHandler,
				pairs);
	}

	/**
	 * Turns each server message array into a ChatMessage and stores new ones. A missing optional
	 * field keeps its default. A JSONException on a required field (userid, msgid, username, type,
	 * jsonmsg, or url/sourceurl for types 2 and 6) returns from the method and skips the remaining
	 * entries; any other exception also ends it through the outer catch.
	 */
	void handleRemoteMessages(Set<Map.Entry<String, JSONArray>> set) {
		try {
			if (set == null || set.size() == 0) {
				return;
			}

			Iterator<Map.Entry<String, JSONArray>> it = set.iterator();

			// These are declared outside the loop, so if an index lookup fails, the objects from
			// the previous entry are used.
			JSONObject senderObject = null;
			JSONObject bodyObject = null;
			while (it.hasNext()) {
				Map.Entry<String, JSONArray> entry = it.next();
				JSONArray ary = entry.getValue();

				// Arrays whose JSON text starts with the remoteSendMessage name hold the sender
				// and body one position later (indexes 3 and 4) than other arrays (2 and 3).
				boolean is11 = ary.toString().startsWith(
						"[\"remoteSendMessage");

				if (is11) {
					try {
						senderObject = ary.getJSONObject(3);
						bodyObject = ary.getJSONObject(4);
					} catch (Exception e) {
					}
				} else {
					try {
						senderObject = ary.getJSONObject(2);
						bodyObject = ary.getJSONObject(3);
					} catch (Exception e) {
					}
				}
				String sellerid = "";
				try {
					sellerid = bodyObject.getString("sellerid");
				} catch (Exception e) {
				}
				String avatar = "";
				try {
					avatar = senderObject.getString("usericon");
				} catch (Exception e) {
				}
				String entension = "";
				try {
					entension = bodyObject.getString("extension");
				} catch (Exception e) {
				}
				String length = "";
				try {
					length = bodyObject.getString("length");
				} catch (Exception e) {
				}
				String emotion = "0";
				try {
					emotion = bodyObject.getString("emotion");
				} catch (Exception e) {
				}

				try {
					String sid = ChatManager.getInstance().info.getLevel();
					String userId = senderObject.getString("userid");
					String msgid = bodyObject.getString("msgid");
					String msgText = "";

					String userName = senderObject.getString("username");
					String type = bodyObject.getString("type");
					msgText = bodyObject.getString("jsonmsg");

					// Only these three entities are decoded, and "&amp;" is decoded first, so
					// "&amp;lt;" becomes "<".
					msgText = msgText.replace("&amp;", "&");
					msgText = msgText.replace("&lt;", "<");
					msgText = msgText.replace("&gt;", ">");
					int len = msgText.length();
					// Text longer than 2048 characters is cut to its first 2048.
					if (len > 2048) {
						msgText = msgText.substring(0, 2048);
					}
					ChatMessage message = new ChatMessage();
					message.setSiteId(ChatManager.getInstance().info.getId());// site
					message.setSettingId(sid);

					message.setSellerId(sellerid);
					message.setCustomerId(ChatManager.getInstance().info.getCode());
					message.setMsgId(msgid);
					message.setUserIcon(avatar);
					message.setSessionId(token);
					message.setMsgType(type);
					message.setExtension(entension);
					message.setRemark(ChatManager.getInstance().info.getTitle());
					message.setCsGroup(ChatManager.getInstance().info.getDisplayTitle());

					message.setMdate(System.currentTimeMillis());

					// A userid containing "_T2D_" marks the agent side: the sender fills the cs
					// fields and the customer name comes from info's tag. Otherwise the sender is
					// the customer, the message is marked sent, and the cs fields come from
					// ChatLoginManager.
					if (userId.contains("_T2D_")) {
						message.setCsId(userId);
						message.setCsName(userName);
						message.setCustomerName(ChatManager.getInstance().info.getTag());
					} else {
						message.setSendStatus(String.valueOf(1));
						message.setCsId(ChatLoginManager.userId);
						message.setCsName(ChatLoginManager.userName);
						message.setCustomerName(userName);
					}
					// isComMeg is set by type and side: type 1 gives "0" for agent or "1" for
					// customer, type 2 gives "2" or "3", and type 6 gives "5" for both.
					if (String.valueOf(1).equals(type)) {
						message.setText(msgText);
						if (userId.contains("_T2D_")) {
							message.setIsComMeg("0");
						} else {
							message.setIsComMeg("1");
						}
					} else if (String.valueOf(2).equals(
							type)) {
						String url = bodyObject.getString("url");
						String sourceUrl = bodyObject.getString("sourceurl");
						// In URLs, only the "&amp;q" sequence is unescaped.
						url = url.replace("&amp;q", "&q");
						sourceUrl = sourceUrl.replace("&amp;q", "&q");
						message.setUrl(url);
						message.setSourceUrl(sourceUrl);
						message.setEmotion(emotion);
						if (userId.contains("_T2D_")) {
							message.setIsComMeg("2");
						} else {
							message.setIsComMeg("3");
						}
					} else if (String.valueOf(6).equals(type)) {
						message.setIsComMeg("5");
						message.setLength(length);
						String url = bodyObject.getString("url");
						String sourceUrl = bodyObject.getString("sourceurl");
						url = url.replace("&amp;q", "&q");
						sourceUrl = sourceUrl.replace("&amp;q", "&q");
						message.setUrl(url);
						message.setSourceUrl(sourceUrl);
					} else if (String.valueOf(5).equals(type)) {
					} else if (String.valueOf(4).equals(type)) {
					}

					// Types 4 and 5 are skipped entirely: they are not stored, counted or
					// displayed.
					if (String.valueOf(5).equals(
							message.getMsgType())
							|| String.valueOf(4).equals(
									message.getMsgType())) {
						continue;
					}

					// Nothing is stored when info's level is null.
					if (sid != null) {
						// msgid removes duplicates. A new id is inserted. An id that is already
						// stored, coming from a non-agent sender, instead calls updateUnsentStatus
						// for the customer code with status "1" and reloads the last 20 messages.
						if (messageDao.isMsgIdMissing(msgid)) {
							messageDao.insertMessage(message);
							if (userId.contains("_T2D_")) {
								// The agent's icon is updated for both "0" and "2" only when
								// isUserIconMissing returns true for both.
								if (messageDao.isUserIconMissing(String.valueOf(0), userId, avatar)) {
									if (messageDao.isUserIconMissing(String.valueOf(2), userId, avatar)) {
										messageDao.updateUserIcon(userId, String.valueOf(0), avatar);
										messageDao.updateUserIcon(userId, String.valueOf(2), avatar);
									}
								}
							}
							messageCount += 1;
							if (messageCount > 0) {
								ChatActivity.valuationAllowed = true;
							} else {
								ChatActivity.valuationAllowed = false;
							}
							// When the chat page is hidden, the listener is told the new total for
							// sid and the reload step is skipped.
							if (!ChatManager.getInstance().chatPageVisible) {
								unreadCount += 1;
								unreadCounts.put(sid, unreadCount);
								if (ChatManager.getInstance().listener != null)
									ChatManager.getInstance().listener.onStatusChanged(sid,
											unreadCounts.get(sid));

								Logger.log("未读消息 == ", sid + "ssss" + unreadCount);
								continue;
							} else {
								// sid was read from info's level at the start of this entry, so
								// the reload runs only if the level has not changed since then and
								// a customer code is set.
								if ((ChatManager.getInstance().info.getCode()!= null)
										&& (ChatManager.getInstance().info.getLevel()
												.equals(sid))) {
									ChatActivity.loadRecentMessages(20);
									ChatActivity.scrollToBottom();
								}
							}
						} else {
							if (!userId.contains("_T2D_")) {
								ChatManager.chatDao.updateUnsentStatus(ChatManager.getInstance().info.getCode(),String.valueOf(1));
								ChatActivity.loadRecentMessages(20);
							}
						}
					}
				} catch (JSONException e) {
					return;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing vibrateEnabled makes later resumeKeepAlive calls disable acks instead of sending
	 * keepalives. The close request goes to chatGoUrl with "flashgo" replaced by "httpgo".
	 */
	public void closeSession(Context context, String sid, String uid) {
		Logger.log("关闭会话.....");
		ChatUtils.vibrateEnabled = false;
		SessionCloseHandler responseHandler = new SessionCloseHandler(this);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		NameValuePair nvp1 = new BasicNameValuePair("from", "TCHAT");
		NameValuePair nvp2 = new BasicNameValuePair("cid", sid);
		NameValuePair nvp3 = new BasicNameValuePair("sitid",ChatManager.getInstance().info.getId());
		NameValuePair nvp4 = new BasicNameValuePair("uid", uid);
		NameValuePair nvp5 = new BasicNameValuePair("ts",
				System.currentTimeMillis() + "");

		pairs.add(nvp1);
		pairs.add(nvp2);
		pairs.add(nvp3);
		pairs.add(nvp4);
		pairs.add(nvp5);
		if (ChatUtils.chatGoUrl == null || ChatUtils.chatGoUrl.length() == 0) {
			PrefsStore prefs = new PrefsStore(context);
			ChatUtils.chatGoUrl = prefs.getValue("tchatgourl");
			if (ChatUtils.chatGoUrl == null) {
				Toast.makeText(context, "tchatserver 空了 -- kavlive",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String visitorName = ChatUtils.chatGoUrl;
		visitorName = visitorName.replace("flashgo", "httpgo");
		NetTaskManager.getInstance().submitPost(
				new ProgressRunnable(responseHandler), visitorName,
				responseHandler, pairs);
	}

	public void resumeKeepAlive(Context context) {
		if (ChatUtils.vibrateEnabled) {
			keepAlive(context);
		} else {
			KeepAliveTimer.getInstance().ackEnabled = false;
		}
	}

	/**
	 * Joins 11 values with commas in a fixed order. customerid and virtual_id are empty, so the
	 * result starts "code,,,tag,". Values are not escaped: a comma inside one shifts the later
	 * positions, and a null value becomes the text "null". session must be non-null.
	 */
	public String buildConnectParams(VisitorInfo session) {
		String tshopid = ChatManager.getInstance().info.getCode();
		String customerid = "";
		String virtual_id = "";
		String custom_id = session.getTag();
		String customername = ChatManager.getInstance().info.getName();
		String source = "2";
		String customersource = "0";
		String systemevent = "0";
		String customtitle = ChatManager.getInstance().info.getTag();
		String cv = "0";
		String sitpath = ChatManager.getInstance().info.getLevel();

		return tshopid + "," + customerid + "," + virtual_id + "," + custom_id
				+ "," + customername + "," + source + "," + customersource
				+ "," + systemevent + "," + customtitle + "," + cv + ","
				+ sitpath;
	}

	/**
	 * Same layout as buildConnectParams, except that virtual_id carries the token from the connect
	 * reply, which is the text "null" before a token is received.
	 */
	public String buildKeepAliveParams(VisitorInfo session) {
		String tshopid = ChatManager.getInstance().info.getCode();
		String customerid = "";
		String virtual_id = token;
		String custom_id = session.getTag();
		String customername = ChatManager.getInstance().info.getName();
		String source = "2";
		String customersource = "0";
		String systemevent = "0";
		String customtitle = ChatManager.getInstance().info.getTag();
		String cv = "0";
		String sitpath = ChatManager.getInstance().info.getLevel();
		return tshopid + "," + customerid + "," + virtual_id + "," + custom_id
				+ "," + customername + "," + source + "," + customersource
				+ "," + systemevent + "," + customtitle + "," + cv + ","
				+ sitpath;
	}
}// ChatConnector
