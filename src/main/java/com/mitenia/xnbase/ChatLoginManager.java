/*
 * Sends the chat visitor's login-status (t2d) request and counts retries. requestLogin finds the
 * status URL, builds form parameters from ChatManager's info, and posts them through
 * NetTaskManager. The reply goes to a LoginStatusHandler on the main looper, which writes the
 * parsed reply back into this singleton's fields. retryLogin repeats the request up to 24 times,
 * then stops and disables pinging.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.media.PrefsStore;
import com.mitenia.media.ChatUtils;
import com.mitenia.model.VisitorInfo;
import com.mitenia.R;
import com.mitenia.track.ChatManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChatLoginManager {
	
	/**
	 * Set by LoginStatusHandler from the reply; null until a reply parses.
	 */
	JSONObject t2dStatusObject=null;
	/**
	 * These three are static, so each parsed reply overwrites them for every holder of the
	 * singleton.
	 */
	public static int loginStatus;
	public static String userId;
	public static String userName;

	private List<NameValuePair> requestParams;
	private static ChatLoginManager instance = null;
	String nickname;
	String sex;
	String age;
	VisitorInfo userInfo;
	
	/**
	 * Creates the one instance lazily on first call.
	 */
	public static ChatLoginManager getInstance(){
	if(instance==null){
			instance=new ChatLoginManager();
		}
		return instance;
	}
	/**
	 * 请求 t2d 登录状态
	 * @param mContext
	 */
	public void requestLogin(Context mContext){
		PrefsStore prefsStore = new PrefsStore(mContext);
		LoginStatusHandler handler = new LoginStatusHandler(this, mContext.getMainLooper(), mContext);
		//t2d请求参数
		requestParams = buildRequestParams();
		// A URL found in preferences is cached back into ChatUtils, so later calls skip the
		// lookup. With neither source set, a toast is shown and nothing is sent.
		if (ChatUtils.t2dStatusUrl == null) {
			if (prefsStore.getValue("t2dstatus")==null) {
				Toast.makeText(mContext,R.string.xn_logint2d_address,Toast.LENGTH_SHORT).show();
				return;
			} else {
				ChatUtils.t2dStatusUrl = prefsStore.getValue("t2dstatus");
			}
		}
		//访问地址
		Logger.log("t2d请求参数:"+ChatUtils.t2dStatusUrl+"=="+requestParams.toString());
		if(ChatUtils.t2dStatusUrl !=null && requestParams != null){
			NetTaskManager.getInstance().submitPost(new ProgressRunnable(handler), ChatUtils.t2dStatusUrl, handler, requestParams);
		}
	}

	
private int retryCount = 0;

	/**
	 * 登录失败重试
	  * @param mContext
	 */
	public void retryLogin(Context mContext){
		// Calls made while retryCount is 0 to 23 resend, giving at most 24 retries. The next call
		// resets the count to 0, so a later round can retry again.
		if (retryCount< 24) {
			retryCount = retryCount + 1;
			ChatActivity.setCometState(100);
			requestLogin(mContext);
		}else {
			/** 重置重试次数 */
			retryCount=0;
			KeepAliveTimer.getInstance().pingEnabled = false;
			ChatActivity.showTip(5);
			Toast.makeText(mContext,R.string.xn_logint2d_fail, Toast.LENGTH_SHORT).show();
			ChatActivity.setCometState(100);
		}
	}
	/**
	 * 构建t2d请求参数
	 * @return
	 */
	private List<NameValuePair> buildRequestParams() {
		// The fixed callbackname "t2dstatus" matches the "t2dstatus(" prefix that
		// LoginStatusHandler and parseT2dStatus test for.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("query", "requestchat"));
	    		params.add(new BasicNameValuePair("sitid", ChatManager.getInstance().info.getId()));
				params.add(new BasicNameValuePair("settingid", ChatManager.getInstance().info.getLevel()));
				params.add(new BasicNameValuePair("uids", ChatManager.getInstance().info.getLevel()));
				params.add(new BasicNameValuePair("uid", ChatManager.getInstance().info.getCode()));
				params.add(new BasicNameValuePair("issingle", String.valueOf(0)));
				params.add(new BasicNameValuePair("cid", ChatManager.getInstance().info.getName()));
				params.add(new BasicNameValuePair("callbackname", "t2dstatus"));
		return params;
	}
}
