/*
 * Runs the chat SDK's lifecycle through a lazily created singleton. init stores the site id and
 * key, opens the database, starts the keep-alive timer and sets isInitialized, and most other
 * entry points return an error code until that flag is set. login checks and records the user
 * through prepareUser and then restarts the background service. startChat fills the shared
 * UserProfile before opening the chat screen, and exit tears the session down. info, prefs and the
 * static flags are also read by TrackUploader.
 */
package com.mitenia.track;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.database.ChatDao;
import com.mitenia.database.DatabaseHelper;
import com.mitenia.imageloader.ImageLoader;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.media.PrefsStore;
import com.mitenia.model.ChatMessage;
import com.mitenia.model.UserProfile;
import com.mitenia.R;
import com.mitenia.service.XNSDKService;
import com.mitenia.xnbase.ChatConnector;
import com.mitenia.xnbase.FlashServerManager;
import com.mitenia.xnbase.ImConnector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* 管理会话组 */
public class ChatManager {

	private static ChatManager instance = null;

	public static ChatManager getInstance() {
		if (instance == null)
			instance = new ChatManager();
		return instance;
	}

	/**
	 * sdkConfig and chatDao are created by init, or by saveUserInfo when they are still null.
	 */
	static DatabaseHelper sdkConfig;
	public static ChatDao chatDao;
	public static Boolean isDebug = false;
	public static Boolean isLogin = false;
	/**
	 * Set to "1" when loadSessionId makes a new session id, and back to "0" once a track report is
	 * submitted; TrackUploader sends it as the log parameter.
	 */
	public static String sidChanged = "0";
	/**
	 * Set true only at the end of a successful init; restart, uploadTrack, login, exit and
	 * startChat check it before doing anything.
	 */
	public static Boolean isInitialized = false;
	public boolean enabled;
	public boolean chatPageVisible;
	public int retryCount;
	public int flagI;
	/**
	 * Selects which class ActivityLauncher opens from the list given to dispatchActivity; nothing
	 * in this class changes it from 0.
	 */
	public int activeIndex;
	public String sessionId;
	/**
	 * Shared profile whose fields hold other data: company holds the composed user id, position
	 * the nickname, remark the level and groupName the site id.
	 */
	public UserProfile info;
	JSONObject extras;
	public StatusListener listener;
	public PrefsStore prefs;

	// 设置日志调试状态
	public int setDebugMode(Boolean b) {
		Logger.enabled = b;
		return 0;
	}

	public ChatManager() {
		enabled = true;
		chatPageVisible = false;
		retryCount = 0;
		flagI = 0;
		activeIndex = 0;
		sessionId = "";
		info = new UserProfile();
		extras = new JSONObject();
		listener = null;
	}

	/**
	 * Re-runs login with empty values, as a guest, and maps an exception to 501; login's own
	 * return code is ignored, so this returns 0 even when login reports an error.
	 */
	public int restart(Context context) {
		if (isInitialized) {
			try {
				login(context, "", "", "");
			} catch (Exception e) {
				return 501;
			}
		} else {
			return 501;
		}
		return 0;
	}

	/**
	 * 追踪客户状态
	 * 
	 * @param : context, jsonObj
	 * @return : 0 成功 701 传入的jsonObject为空 702 追踪失败，检查你的参数是否正确
	 */
	public int uploadTrack(Context context, JSONObject jsonObj) {
		// A null JSON gives 701 before the init check; an uninitialized SDK or an exception from
		// the uploader gives 702.
		if (jsonObj == null)
			return 701;
		if (isInitialized) {
			try {
				TrackUploader.getInstance().uploadTrack(context, jsonObj);
			} catch (Exception e) {
				return 702;
			}
		} else {
			return 702;
		}
		return 0;
	}

	/**
	 * 登录接口 （ <font color=red>或者用于设置用户信息用</font>）
	 * 
	 * @param : 传入如下参数（其中，userID为客户的userID，传""表示游客或者不想传用户信息，nickName为呢称
	 *        ，level为客户的vip等级）
	 * @return : 0 登陆成功 401 登录失败，请检查UserID是否正确 402 呢称不能超过长度限制 403 等级传入错误 404
	 *         初始化错误，请检查你的参数是否正确
	 */
	public int login(Context context, String userID, String nickName, String level) {

		// prepareUser runs before the isInitialized check, so a call that ends with 404 may still
		// update info and prefs, and a validation code from it does not stop the service restart
		// below.
		int ret = prepareUser(context, userID, nickName, level);
		if (isInitialized) {

			// prefs was just replaced by getDeviceId inside prepareUser; the stored "immqttserver"
			// value is loaded only while mqttServerUrl is still null.
			if (ChatUtils.mqttServerUrl == null)
				ChatUtils.mqttServerUrl = prefs.getValue("immqttserver");
			// A running service is stopped first; the second check then decides whether to start
			// it again.
			boolean isRunning = isServiceRunning(context, XNSDKService.class.getName());
			if (isRunning) {
				stopSdkService(context);
			}

			isRunning = isServiceRunning(context, XNSDKService.class.getName());
			if (!isRunning) {
				startSdkService(context);
			}

		} else
			return 404;
		return ret;
	}

	/**
	 * 
	 * 说明: 检查并保存用户信息
	 * 
	 * @return 0 成功 401 登录失败，请检查UserID是否正确 402 呢称不能超过长度限制 403 等级传入错误 <br/>
	 */
	public int prepareUser(Context context, String userID, String nickName, String level) {
		// returner becomes the composed user id: the site id, a fixed separator, then "guest" plus
		// the device id or the caller's userID. It must fit in 64 characters and match
		// isValidUserId, else the result is 401.
		String returner = "";
		int ret = 0;

		// 获取设备ID
		String deviceID = getDeviceId(context);

		// 获取userid
		try {
			if (userID == null || TextUtils.isEmpty(userID)) {
				returner = info.getGroupName() + "_ISME9754_guest"
						+ deviceID;
				if (returner.length() > 64) {
					ret = 401;
					/* 登录失败，请检查UserID是否正确 */
					return ret;
				}
				// 渠道ID_ISME9754_guest设备ID
			} else {
				returner = info.getGroupName() + "_ISME9754_" + userID;
				if (returner.length() > 64) {
					ret = 401;
					/* 登录失败，请检查UserID是否正确 */
					return ret;
				}
			}
		} catch (Exception e) {
			returner = info.getGroupName() + "_ISME9754_guest"
					+ deviceID;
			if (returner.length() > 64) {
				ret = 401;
				/* 登录失败，请检查UserID是否正确 */
				return ret;
			}
		}
		if (!isValidUserId(returner)) {
			/* 登录失败，请检查UserID是否正确 */
			ret = 401;
			return ret;
		}

		// 检查昵称
		if (nickName != null && nickName.length() != 0) {
			// A null or empty nickname is accepted; a non-empty one must be at most 32 characters
			// and match isValidName, else the result is 402.
			if (nickName.length() > 32) {
				/* 设置昵称:，最长为32个字符 */
				ret = 402;
				return ret;
			}

			if (!isValidName(nickName)) {
				/* 昵称含有不允许的字符 */
				ret = 402;
				return ret;
			}
		}

		// An empty or null level becomes "0". Otherwise it must be made only of digits 0-5, so "3"
		// and "55" pass while "6" gives 403.
		if (level == null || level.length() == 0) {
			level = String.valueOf(0);
		} else {
			if (!isValidLevel(level)) {
				/* 设置level:，为0~5的整数 */
				ret = 403;
				return ret;
			}
		}

		// info is written only after every check passes, so a rejected call leaves the earlier
		// profile unchanged.
		info.setUserName(deviceID);
		info.setCompany(returner);
		info.setPosition(nickName);
		info.setRemark(level);

		return ret;
	}

	/**
	 * Also replaces prefs with a new PrefsStore for this context, which login relies on right
	 * after prepareUser.
	 */
	private String getDeviceId(Context context) {
		// 获取设备ID
		String deviceID;
		prefs = new PrefsStore(context);

		// 获取deviceid
		try {
			deviceID = prefs.getValue("deviceId");

			if (deviceID == null || deviceID.length() == 0) {
				// A missing id is built from two random ints plus "app"; e.g. 123456789 and 4567
				// give "1234567894567app". It is stored so that later calls reuse it.
				int r = (int) (Math.random() * 1000 * 1000 * 1000);
				int r1 = (int) (Math.random() * 1000 * 1000);
				deviceID = r + "" + r1 + "" + "app";
				// 没有时生成一个游客ID并保存
				prefs.putValue("deviceId", deviceID);
			}
		} catch (Exception e) {
			int r = (int) (Math.random() * 1000 * 1000 * 1000);
			int r1 = (int) (Math.random() * 1000 * 1000);
			deviceID = r + "" + r1 + "" + "app";
			// 生成一个游客ID并保存
			prefs.putValue("deviceId", deviceID);
		}

		return deviceID;
	}

	/**
	 * 结束sdk <br/>
	 * 
	 * @param : context
	 * @return : 0 成功 801 结束没成功，请检查你的参数是否正确
	 */
	public int exit(Context context) {
		// Logs in again as a guest first, which restarts the service, then resets the timer and
		// stops the service.
		if (isInitialized) {
			// 把本地用户信息设置一下
			login(context, "", "", "");
			// 重置计时器
			KeepAliveTimer.getInstance().reset();
			// 关闭sdk服务
			stopSdkService(context);

			prefs = new PrefsStore(context);
			String clientId = prefs.getValue("clientid");
			String visitorId = prefs.getValue("visitorid");
			// The remote session is closed only when both stored ids are non-null. All three
			// stored ids are then cleared, so the next loadSessionId creates a new session.
			if (clientId != null && visitorId != null) {
				ChatConnector.getInstance().closeSession(context, clientId, visitorId);
			}

			prefs.putValue("clientid", "");
			prefs.putValue("visitorid", "");
			prefs.putValue("sid", "");

			// 清除t2d链接状态
			FlashServerManager.getInstance().clearT2dStatus(context);

			Logger.log("退出app");

		} else {
			return 801;
		}
		return 0;
	}

	/**
	 * 说明: 设置分配回调时要打开的activity列表<br/><br/>
	 * 
	 * @param : 传入context、activity列表和userId
	 * @return : N/A
	 */
	public void dispatchActivity(Context context, List<Class<?>> listeners, String userId) {
		// Each call replaces the single EventDispatcher listener; the launcher reads activeIndex
		// when an event fires, not when it is registered.
		EventDispatcher.getInstance().setListener(
				new ActivityLauncher(this, listeners, context, userId));

	}

	/**
	 * 此方法用于给imageview配置图片，路径为空时显示默认图片
	 * 
	 * @param path
	 *            图片的url/地址
	 * @param img
	 *            the imageview 你的图片显示控件
	 */
	public void showImage(Context context, String path, ImageView img) {
		// A null path sets the default icon directly; otherwise the loader is given that same icon
		// for both of its drawable arguments.
		if (path != null)
			ImageLoader.getInstance(context).display(path, img, R.drawable.pic_icon,
					R.drawable.pic_icon);
		else
			img.setImageResource(R.drawable.pic_icon);
	}

	// 删除旧媒体文件夹里的文件
	public void createMediaDirs(Context context) {
		{
			// Each listed folder under external storage has its direct entries deleted one by one
			// through deleteFile; the folders themselves are kept.
			deleteRecursively(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ntalker/locationpicture/");// 旧目录
			deleteRecursively(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ntalker/photopicture/");// 旧目录
			deleteRecursively(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ntalker/recordaudio/");// 旧目录
			deleteRecursively(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ntalker/compressedpic/");// 旧目录
			deleteRecursively(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ntalker/csheadicons/");// 旧目录
		}
	}

	private void deleteRecursively(String folder) {
		File delFolder = new File(folder);
		// 获取文件列表
		String[] child = delFolder.list();

		if (!delFolder.exists() || child.length == 0) {
			return;
		}

		for (int i = 0; i < child.length; i++) {
			deleteFile(folder + "/" + child[i]);
		}

	}

	/* 删除单个文件 */
	public Boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}

	public void startSdkService(Context context) {
		ChatActivity.setMqttState(0);
		Intent intent = new Intent(context, XNSDKService.class);
		intent.setPackage(context.getPackageName());
		context.startService(intent);
		/* 开启service模式 */
	}

	public void stopSdkService(Context context) {
		// 更新mqtt链接状态
		ChatActivity.setMqttState(100);
		// 断开mqtt链接
		ImConnector.getInstance().disconnect();

		Intent intent = new Intent(context, XNSDKService.class);
		intent.setPackage(context.getPackageName());
		context.stopService(intent);
	}

	public void ensureServiceRunning(Context context) {
		boolean isRunning = isServiceRunning(context, XNSDKService.class.getName());
		if (isRunning) {
			stopSdkService(context);
		}
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	private boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> ser = manager
				.getRunningServices(30);
		boolean isRunning = false;

		for (int i = 0; i < ser.size(); i++) {
			if (ser.get(i).service.getClassName().toString().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}

		if (isRunning) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 此方法用于创建商品信息。
	 * 
	 * @param appGoodsInfoType
	 *            app发送的商品类型
	 * @param clientGoodsInfoType
	 *            client发送的商品类型
	 * @param goodsId
	 *            类型1使用的商品ID
	 * @param goodsName
	 *            类型3使用的商品名称
	 * @param goodsPrice
	 *            类型3使用的商品价格
	 * @param goodsImage
	 *            类型3使用的商品图片地址
	 * @param goodsUrl
	 *            商品链接
	 * @param goodsShowUrl
	 *            类型2使用的商品显示链接
	 * @return a json type goodsInfo object or null if the parameters are not
	 *         valid
	 * @see com.mitenia.track.ChatManager.startChat()
	 */
	public JSONObject buildGoodsJson(String appGoodsInfoType, String clientGoodsInfoType,
			String goodsId, String goodsName, String goodsPrice, String goodsImage,
			String goodsUrl, String goodsShowUrl) {

		// Both type strings must be non-blank integers. Type "1" then needs goodsId, type "2"
		// needs goodsShowUrl, and app type "3" needs name, price and image. Every field is still
		// put into the JSON, but null is returned when any check failed; e.g. ("1", "2", "42", …)
		// with a null goodsShowUrl returns null.
		JSONObject jsonObject = new JSONObject();
		Boolean valid = true;

		try {
			if (null == appGoodsInfoType || null == clientGoodsInfoType
					|| appGoodsInfoType.trim().isEmpty() || clientGoodsInfoType.trim().isEmpty()) {
				valid = false;
			} else {
				try {
					Integer.parseInt(appGoodsInfoType);
					Integer.parseInt(clientGoodsInfoType);
				} catch (Exception e) {
					valid = false;
				}
			}

			if (jsonObject != null && valid) {
				if (appGoodsInfoType.equals("1")) {
					if (goodsId == null || goodsId.trim().isEmpty()) {
						valid = false;
					}
				} else if (appGoodsInfoType.equals("2")) {
					if (goodsShowUrl == null || goodsShowUrl.trim().isEmpty()) {
						valid = false;
					}
				} else if (appGoodsInfoType.equals("3")) {
					if (goodsName == null || goodsPrice == null || goodsImage == null
							|| goodsName.trim().isEmpty() || goodsPrice.trim().isEmpty()
							|| goodsImage.trim().isEmpty()) {
						valid = false;
					}
				}

				if (clientGoodsInfoType.equals("1")) {
					if (goodsId == null || goodsId.trim().isEmpty()) {
						valid = false;
					}
				} else if (clientGoodsInfoType.equals("2")) {
					if (goodsShowUrl == null || goodsShowUrl.trim().isEmpty()) {
						valid = false;
					}
				}
			}

			jsonObject.put("appgoodsinfo_type", appGoodsInfoType);
			jsonObject.put("clientgoodsinfo_type", clientGoodsInfoType);
			jsonObject.put("goods_id", goodsId);
			jsonObject.put("goods_name", goodsName);
			jsonObject.put("goods_price", goodsPrice);
			jsonObject.put("goods_image", goodsImage);
			jsonObject.put("goods_url", goodsUrl);
			jsonObject.put("goods_showurl", goodsShowUrl);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return valid ? jsonObject : null;
	}

	/**
	 * A missing or empty stored "sid" is replaced by a timestamp and sidChanged becomes "1"; the
	 * id stays in sessionId, which TrackUploader sends.
	 */
	public String loadSessionId(PrefsStore prefs) {
		// 先从本地获取session ID
		sessionId = prefs.getValue("sid");

		// 否则，新生成一个
		if (sessionId == null || sessionId.length() == 0) {
			sessionId = ChatUtils.currentTimestamp();
			prefs.putValue("sid", sessionId);
			sidChanged = "1";
		}
		// A stored session is also replaced once elapsedSeconds exceeds 86400 (one day).
		if (KeepAliveTimer.getInstance().elapsedSeconds > 86400) {
			sessionId = ChatUtils.currentTimestamp();
			prefs.putValue("sid", sessionId);
			sidChanged = "1";
		}

		return sessionId;
	}

	// 限定用户id
	private Boolean isValidUserId(String str) {

		// All three validators use patterns ending in *, so an empty string passes each of them.
		return str.matches("[a-zA-Z0-9_@.]*");
	}

	// 限定用户昵称
	private Boolean isValidName(String str) {

		return str.matches("[a-zA-Z0-9_\u4e00-\u9fa5@.\\s]*");
	}

	private Boolean isValidLevel(String str) {

		return str.matches("[0-5]*");
	}

	/**
	 * Returns 604 when the SDK is not initialized or saveUserInfo fails, 601 for a null userId,
	 * 602 for a blank name and 401 for an invalid composed id. An empty goods JSON sets 603, but
	 * the chat still opens and 603 is returned.
	 */
	public int startChat(Context context, String userId, String name, String tel, JSONObject json,
			String erpInfo) {
		int status = 0;

		if (isInitialized) {
			if (prefs == null)
				prefs = new PrefsStore(context);

			// The "im" flag is stored as "true" before any check; init reads it to decide whether
			// to log in again.
			prefs.putValue("im", true + "");

			String clientId = prefs.getValue("clientid");
			String visitorId = prefs.getValue("visitorid");
			if (clientId != null && clientId.length() != 0 && visitorId != null
					&& visitorId.length() != 0) {
				ChatConnector.getInstance().closeSession(context, clientId, visitorId);
			}

			if (null == userId) {
				status = 601;
				return status;
			}

			if (null == name || name.trim().isEmpty()) {
				status = 602;
				return status;
			}

			if (null == tel || tel.trim().isEmpty()) {
				tel = "";
			}

			if (null == json || json.length() == 0) {
				status = 603;
				json = null;
			}

			if (null == erpInfo || erpInfo.trim().isEmpty()) {
				erpInfo = null;
			}

			// 把相关的聊天相关信息保存到相应的地方
			info.setPassword(userId);
			info.setEmail(name);
			info.setMobile(tel);
			if (null != json) {
				info.setAddress(json.toString());
				prefs.putValue("itemparam", json.toString());
			}
			info.setCity(erpInfo);
			// erpparam is stored even when null, while itemparam is written only for a non-empty
			// goods JSON.
			prefs.putValue("erpparam", erpInfo);

			// 获取用户信息
			String deviceId = getDeviceId(context);
			info.setUserName(deviceId);

			String guestid = info.getCompany();
			// When login has set no user id, a guest id is built the same way as in prepareUser,
			// but it is cut to 64 characters instead of being rejected.
			if (null == guestid || guestid.length() == 0) {
				guestid = info.getGroupName() + "_ISME9754_guest"
						+ deviceId;
				if (guestid.length() > 64) {
					guestid = guestid.substring(0, 64);
				}
			}

			if (!isValidUserId(guestid)) {
				/* 登录失败，请检查UserID是否正确 */
				Toast.makeText(context, R.string.xn_tt_ntalker_userid,
						Toast.LENGTH_SHORT).show();
				status = 401;
				return status;
			}

			info.setCompany(guestid);
			/* 用户ID:，若为游客则渠道ID_ISME9754_guest设备ID */
			prefs.putValue("visitorid", guestid);

			String nickName = info.getPosition();
			if (null == nickName || nickName.length() == 0) {
				nickName = "";
				info.setPosition(nickName);
			}

			String level = info.getRemark();
			if (null == level || level.length() == 0) {
				level = "";
				info.setRemark(level);
			}

			// 判断是否需要从数据库读取用户信息
			String siteid = info.getGroupName();
			// The profile is rebuilt from the newest stored chat message only when neither info
			// nor prefs holds a site id.
			if (null == siteid || siteid.length() == 0) {
				String siteId = prefs.getValue("siteid");
				if (null == siteId || siteId.length() == 0) {
					try {
						saveUserInfo(context);
					} catch (Exception e) {
						status = 604;
					}
				}
			}

			if (status != 604) {
				boolean isRunning = isServiceRunning(context, XNSDKService.class.getName());
				if (!isRunning) {
					startSdkService(context);
				}

				KeepAliveTimer.getInstance().resetCounters();
				ChatActivity.valuationAllowed = false;

				Intent chatIntent = new Intent(context, ChatActivity.class);
				context.startActivity(chatIntent);
			} else {
				status = 604;
				return status;
			}

		} else {
			status = 604;
			return status;
		}

		return status;
	}

	public void saveUserInfo(Context context) {
		if (chatDao == null) {
			sdkConfig = new DatabaseHelper(context);
			chatDao = new ChatDao(sdkConfig);
		}

		// Copies the latest message's fields into info under different setters; e.g. the customer
		// id becomes the profile's company. A null query result makes the getter throw, which
		// startChat reports as 604.
		ChatMessage message = chatDao.queryLatestMessage();

		String siteId = message.getSiteId();
		String userName = message.getSellerId();
		String nickName = message.getCustomerName();
		String level = message.getSettingId();
		String userId = message.getCustomerId();
		String clientId = message.getRemark();
		String visitorId = message.getCsId();

		if (null == info) {
			info = new UserProfile();
		}

		info.setGroupName(siteId);
		info.setPassword(userName);
		info.setCompany(userId);
		info.setEmail(level);
		info.setPosition(nickName);
		info.setAvatarUrl(clientId);
		info.setUserName(visitorId);
		Log.i("hahahahaa", siteId + "==" + userName + "==" + nickName + "==" + level + "==" + userId
				+ "==" + clientId);
	}

	/**
	 * The keep-alive timer starts before the arguments are checked, so it runs even when 201 or
	 * 202 is returned.
	 */
	public int init(Context context, String siteid, String sdkKey) {
		int status = 0;

		// 开始计时器
		KeepAliveTimer.getInstance().timerRunning = true;
		KeepAliveTimer.getInstance().elapsedSeconds = 0;
		KeepAliveTimer.getInstance().startTimer(context);

		if (null == siteid || !siteid.contains("_")) {
			return 201; // sdk siteid为空或格式不正确，请检查
		} else {
			if (null == sdkKey) {
				return 202; // sdk key为空，请检查
			} else {
				sdkConfig = new DatabaseHelper(context);
				chatDao = new ChatDao(sdkConfig);
				try {
					info.setGroupName(siteid);
					info.setAvatarUrl(sdkKey);
					prefs = new PrefsStore(context);
					prefs.putValue("siteid", siteid);
					prefs.putValue("sdkKey", sdkKey);

					// A stored "true" flag is cleared and a guest login follows, "false" does
					// nothing, and an absent flag runs only prepareUser. Unless an earlier init
					// already set isInitialized, that login returns 404 without touching the
					// service.
					if (prefs.getValue("im") != null) {
						Boolean bb = Boolean.valueOf(Boolean.parseBoolean(prefs.getValue("im")));
						if (bb) {
							prefs.putValue("im", false + "");
							login(context, "", "", "");
						}
					} else {
						prepareUser(context, "", "", "");
					}
					// 获取会话号
					loadSessionId(prefs);

					// Set only after loadSessionId; because elapsedSeconds was zeroed above, that
					// call makes a new id only when none is stored.
					isInitialized = true;
				} catch (Exception e) {
					status = 203; // 初始化错误，请检查你的参数是否正确
					return status;
				}
			}
		}

		return status;
	}

	public interface StatusListener {
		void onStatusChanged(String value, int code);
	}
}
