/*
 * Handles results of the login-status request on the main looper. Message 20 turns keep-alive
 * pinging back on. Message 10 carries the reply text. When that text starts with "t2dstatus(",
 * MessageParser parses it, and the handler copies the fields into the owning ChatLoginManager and
 * a new VisitorInfo. It then either opens the chat through ChatConnector or shows a tip and allows
 * pinging again.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitenia.activity.ChatActivity;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.model.VisitorInfo;

/**
 * 登录状态处理
 */
class LoginStatusHandler extends Handler {

	private final Context context;
	/**
	 * The manager whose package-private fields this handler fills in.
	 */
	final ChatLoginManager owner;

	/**
	 * Avatar from the last parsed reply; it is held only here and passed into VisitorInfo.
	 */
	private String userIcon;

	/**
	 * 落地登录处理
	 * @param chatLoginManager
	 * @param mainLooper
	 * @param mContext
	 */
	LoginStatusHandler(ChatLoginManager chatLoginManager, Looper mainLooper, Context mContext) {
		super(mainLooper);
		owner = chatLoginManager;
		this.context = mContext;

	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 20:
				//允许ping请求
				KeepAliveTimer.getInstance().pingEnabled =true;
				break;
			case 10:
				Logger.log("t2d 返回=="+msg.obj.toString());
				// Replies that are empty or lack the prefix change nothing. Pinging is stopped
				// before parsing, and only the non-connecting branch below turns it back on.
				if (msg.obj.toString().length() != 0 && msg.obj.toString().startsWith("t2dstatus(")) {
					//禁止ping请求
					KeepAliveTimer.getInstance().pingEnabled = false;
					//开始進行業務處理
					try {
						owner.t2dStatusObject = MessageParser.parseT2dStatus(msg.obj.toString());
						if (owner.t2dStatusObject != null) {
							ChatActivity.setCometState(0);
							//登录状态
							try {
								// Each key is read in its own try, so a missing key falls back to
								// a default without skipping the others. A status that is absent
								// or not an integer becomes 0.
								ChatLoginManager.loginStatus = Integer.parseInt(owner.t2dStatusObject.getString("status"));
							} catch (Exception e) {
								ChatLoginManager.loginStatus = 0;
							}
							//用户头像
							try {
								userIcon = owner.t2dStatusObject.getString("usericon");
							} catch (Exception e) {
								userIcon = "";
							}
							//性别
							try {
								owner.sex = owner.t2dStatusObject.getString("sex");
							} catch (Exception e) {
								owner.sex = "";
							}
							//用户名称
							try {
								ChatLoginManager.userName = owner.t2dStatusObject.getString("username");
							} catch (Exception e) {
								ChatLoginManager.userName = "空空";
							}
							//昵称
							try {
								owner.nickname = owner.t2dStatusObject.getString("nickname");
							} catch (Exception e) {
								owner.nickname = "";
							}
							//年龄
							try {
								owner.age = owner.t2dStatusObject.getString("age");
							} catch (Exception e) {
								owner.age = "";
							}
							//用户id
							try {
								ChatLoginManager.userId = owner.t2dStatusObject.getString("userid");
							} catch (Exception e) {
								ChatLoginManager.userId = null;
							}
							owner.userInfo = new VisitorInfo();
							owner.userInfo.setLevel(ChatLoginManager.loginStatus);//状态
							owner.userInfo.setName(owner.sex);//性别
							owner.userInfo.setPhone(userIcon);//头像
							owner.userInfo.setId(ChatLoginManager.userName);//用户名称
							owner.userInfo.setDisplayTitle(owner.nickname);//昵称
							owner.userInfo.setCode(owner.age);//年龄
							owner.userInfo.setTag(ChatLoginManager.userId);//用户id
						}
						// When parseT2dStatus returned null, userId keeps its previous value, so
						// this check works on whatever the last good reply set.
						if (ChatLoginManager.userId == null || ChatLoginManager.userId.length() == 0) {
							return;
						}
						//状态为 1 或 2 时开始 tchat 连接
							if (ChatLoginManager.loginStatus == 1 || ChatLoginManager.loginStatus == 2) {
								Logger.log("tchat开始");
								ChatActivity.showTip(4);
								ChatConnector.getInstance().setSession(owner.userInfo);
								ChatConnector.getInstance().connect(context);
								ChatActivity.setCometState(100);
							} else {
								ChatActivity.showTip(3);
								KeepAliveTimer.getInstance().pingEnabled = true;
								ChatActivity.isLoaded = false;
							}

					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
		}
	}
}
