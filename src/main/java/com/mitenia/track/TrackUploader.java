/*
 * Turns a caller's JSON object into a form-encoded track report and posts it to the trail server's
 * userinfo.php. Fields missing from the JSON take defaults, while site, user, device and session
 * values come from the ChatManager singleton. The built list is kept in params, so
 * TrailServerCallback can send it once a server lookup finishes. Replies go to a TrackHandler
 * bound to the main looper.
 */
package com.mitenia.track;

import android.content.Context;
import android.os.Build;

import com.mitenia.activity.ChatActivity;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.Logger;
import com.mitenia.media.PrefsStore;
import com.mitenia.xnbase.FlashServerManager;
import com.mitenia.xnbase.NetTaskManager;
import com.mitenia.xnbase.NetworkStateHelper;
import com.mitenia.xnbase.ProgressRunnable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TrackUploader {

	private static TrackUploader instance = null;

	public static TrackUploader getInstance() {
		if (instance == null)
			instance = new TrackUploader();
		return instance;
	}

	private String isVip;
	private String userLevel;
	private String orderId;
	private String orderPrice;
	private String sellerId;
	private String title;
	private String url;
	private String ref;
	private String ntalkerParam;

	/**
	 * Rebuilt on each upload and read by TrailServerCallback when a deferred send runs, so that
	 * send uses the list built last.
	 */
	List<NameValuePair> params;

	/**
	 * Builds the track parameters from jsonObject, filling each missing key with a default, then
	 * posts them to trailServerUrl + "/userinfo.php". A null jsonObject does nothing.
	 */
	public void uploadTrack(Context context, final JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				try {
					// getString throws when a key is absent, so each catch supplies that field's
					// default; the seller id is also written into the shared profile's password
					// field.
					sellerId = jsonObject.getString("sellerid");
				} catch (Exception e) {
					sellerId = "";
				}

				// 设置店铺ID
				ChatManager.getInstance().info.setPassword(sellerId);

				try {
					isVip = jsonObject.getString("isvip");
				} catch (Exception e) {
					isVip = "0";
				}

				try {
					userLevel = jsonObject.getString("userlevel");
				} catch (Exception e) {
					userLevel = "0";
				}

				try {
					orderId = jsonObject.getString("orderid");
				} catch (Exception e) {
					orderId = "";
				}

				try {
					orderPrice = jsonObject.getString("orderprice");
				} catch (Exception e) {
					orderPrice = "";
				}

				try {
					title = jsonObject.getString("ttl");
				} catch (Exception e) {
					title = "我啥也没干";
				}

				try {
					url = jsonObject.getString("url");
					if (url == null || url.length() == 0) {
						url = "app://" + title + "/" + ChatManager.getInstance().info.getUserName()
								+ "/" + ChatUtils.currentTimestamp();
					} else {
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							url = "app://" + title + "/"
									+ ChatManager.getInstance().info.getUserName() + "/"
									+ ChatUtils.currentTimestamp();
						}
					}
				} catch (Exception e) {
					url = "app://" + title + "/" + ChatManager.getInstance().info.getUserName()
							+ "/" + ChatUtils.currentTimestamp();
				}

				try {
					ref = jsonObject.getString("ref");
				} catch (Exception e) {
					ref = "";
				}
				try {
					ntalkerParam = jsonObject.getString("ntalkerparam");
				} catch (Exception e) {
					ntalkerParam = "";
				}

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "save"));
				params.add(new BasicNameValuePair("url", url));
				params.add(new BasicNameValuePair("siteid",
						ChatManager.getInstance().info.getGroupName()));
				params.add(new BasicNameValuePair("uid",
						ChatManager.getInstance().info.getCompany()));
				params.add(new BasicNameValuePair("uname",
						ChatManager.getInstance().info.getPosition()));
				params.add(new BasicNameValuePair("device", "5"));
				params.add(new BasicNameValuePair("isvip", isVip));
				params.add(new BasicNameValuePair("userlevel", userLevel));
				params.add(new BasicNameValuePair("cid",
						ChatManager.getInstance().info.getUserName()));
				// The sid is whatever ChatManager last loaded, so an upload made before init sends
				// the empty default.
				params.add(new BasicNameValuePair("sid", ChatManager.getInstance().sessionId));
				// Carries "1" only for the first report after a new session id was made, because
				// each submitted send resets it to "0".
				params.add(new BasicNameValuePair("log", ChatManager.sidChanged));
				params.add(new BasicNameValuePair("src", ChatActivity.screenWidth + "*"
						+ ChatActivity.screenHeight));

				params.add(new BasicNameValuePair("orderid", orderId));
				params.add(new BasicNameValuePair("orderprice", orderPrice));
				params.add(new BasicNameValuePair("sellerid", sellerId));
				params.add(new BasicNameValuePair("ttl", title));
				params.add(new BasicNameValuePair("ref", ref));
				params.add(new BasicNameValuePair("ts", ChatUtils.currentTimestamp()));
				try {
					params.add(new BasicNameValuePair("productModel", Build.MODEL));
				} catch (Exception e) {
					params.add(new BasicNameValuePair("productModel", "未知型号"));
				}
				try {
					params.add(new BasicNameValuePair("apiVersion",
							Build.VERSION.RELEASE));
				} catch (Exception e) {
					params.add(new BasicNameValuePair("apiVersion", "未知版本"));
				}
				params.add(new BasicNameValuePair("netType", NetworkStateHelper
						.getNetworkType(context) + ""));
				params.add(new BasicNameValuePair("ntalkerparam", ntalkerParam));
			} catch (Exception e) {
				// An exception past the per-field defaults is only printed, and the send below
				// still goes ahead with params as it stands.
				e.printStackTrace();
			}

			// Bound to the main looper, so TrackHandler's success log runs on the UI thread.
			TrackHandler trackHandler = new TrackHandler(this, context.getMainLooper());

			PrefsStore prefs = new PrefsStore(context);
			// A stored "trailserver" address is cached in trailServerUrl. With none, the server list is
			// requested and TrailServerCallback does the send instead, so exactly one path posts.
			if (ChatUtils.trailServerUrl == null) {
				ChatUtils.trailServerUrl = prefs.getValue("trailserver");
				if (ChatUtils.trailServerUrl == null) {
					FlashServerManager.getInstance().requestServers(context,
							new TrailServerCallback(this, trackHandler));
				}
			}

			if (ChatUtils.trailServerUrl != null) {
				Logger.log("轨迹发送" + params.toString());
				NetTaskManager.getInstance().submitPost(new ProgressRunnable(trackHandler),
						ChatUtils.trailServerUrl + "/userinfo.php", trackHandler, params);
				// Reset only when the post is submitted here; on the deferred path
				// TrailServerCallback resets it instead.
				ChatManager.sidChanged = "0";
			}
		}
	}
}
