/*
 * Finds the chat server addresses for the current site and passes them to the rest of the SDK.
 * getServers and requestServers pick a site id and SDK key, build the server-list request and hand
 * it to NetTaskManager with a FlashServerHandler or ServerAddressHandler. That handler later calls
 * parseServerResponse, which cuts each address out of the tagged reply, saves it in PrefsStore and
 * copies it into ChatUtils statics. The storage field must be set by one of the two request
 * methods before a reply is parsed. showGoodsInfo fills ChatActivity's static goods panel from the
 * item parameter.
 */
package com.mitenia.xnbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.media.PrefsStore;
import com.mitenia.R;
import com.mitenia.track.ChatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the chat server addresses, stores them, starts the session and
 * fills the goods info panel of the chat screen.
 */
public class FlashServerManager {
    /**
     * Lazily created shared instance returned by getInstance; the public constructor still allows
     * separate instances, each with its own storage and retry count.
     */
    private static FlashServerManager instance = null;
    /**
     * Addresses from the last parsed reply; each one is also written to PrefsStore and ChatUtils,
     * and is an empty string when its tag could not be read.
     */
    String manageServer;
    String trailServer;
    String fileServer;
    String history;
    String t2dStatus;
    String chatGoUrl;
    String immqttServer;
	/**
	 * server persistent storage
	 */
    PrefsStore storage;
    
    /**
     * Retries made by retryGetServers since the last give-up, kept between 0 and 3.
     */
    int retryCount = 0;
    
    public static FlashServerManager getInstance() {
        if (instance == null) {
            instance = new FlashServerManager();
        }
        return instance;
    }
    
    public FlashServerManager() {
    }
    /**
     * Asynchronously collects configuration from the server list service.
     * @param context
     */
    public void getServers(final Context context) {
    	// A fresh PrefsStore is made on every call, and parseServerResponse later writes through
    	// this field, so the reply must be handled after this assignment.
    	storage = new PrefsStore(context);

    		Logger.log("getServers开始");
	        try {
				// The handler keeps this context for its toasts and for the showGoodsInfo and
				// startSession calls it makes when the reply arrives.
				FlashServerHandler handler = new FlashServerHandler(this, context);
				String siteid = null;
	        	// Site id lookup order is a non-empty seller id, then the site id, then the stored
	        	// siteid, then the first seven characters of the uid; for example a seller id S1
	        	// wins even when a site id is also set.
	        	if(ChatManager.getInstance().info.getSellerId()!=null && !TextUtils.isEmpty(ChatManager.getInstance().info.getSellerId())) {
	        		siteid = ChatManager.getInstance().info.getSellerId();
	        	} else {
	        		siteid = ChatManager.getInstance().info.getSiteId();
		        	if(siteid == null || siteid.length() == 0) {
		        		if(storage == null) {
		        			storage = new PrefsStore(context);
		        		}
		        		siteid = storage.getValue("siteid");
		        		if(siteid == null || siteid.length() == 0) {
		        			// The local siteid is not reassigned after saveUserInfo, so the uid
		        			// prefix below is what supplies the value on this path.
		        			ChatManager.getInstance().saveUserInfo(context);
		        			if(siteid == null || siteid.length() == 0) {
		        				String uid = ChatManager.getInstance().info.getUid();
		        				// A uid shorter than seven characters throws
		        				// StringIndexOutOfBoundsException, and a null uid throws
		        				// NullPointerException; both reach the catch below, which
		        				// re-enables polling.
		        				siteid = uid.substring(0, 7);
		        				if(siteid == null || siteid.length() == 0) {
		        					Toast.makeText(context, R.string.xn_tt_getflashservers_parametererror, Toast.LENGTH_SHORT).show();
		        					return;
		        				}
		        			}
		        		}
		        	}
	        	}
	        	
				String sdkKey = null;
				// The SDK key comes from the user info, or else from the stored sdkKey; when both
				// are empty, saveUserInfo runs and the method stops with the parameter-error
				// toast.
				if(ChatManager.getInstance().info.getSdkKey()!=null && ChatManager.getInstance().info.getSdkKey().length()!=0){
	        		sdkKey = ChatManager.getInstance().info.getSdkKey();
				} else {
					if(storage == null) {
	        			storage = new PrefsStore(context);
	        		}
	        		sdkKey = storage.getValue("sdkKey");
	        		if(sdkKey == null || sdkKey.length() == 0) {
	        			ChatManager.getInstance().saveUserInfo(context);
	        			if(sdkKey == null || sdkKey.length() == 0) {
	        				Toast.makeText(context, R.string.xn_tt_getflashservers_parametererror, Toast.LENGTH_SHORT).show();
							return;
	        			}
	        		}
				}
	        	
	        	// Query values are appended as they are, without URL encoding; with site S and key
	        	// K the query ends in siteid=S&from=AndroidSDK&version=1.2.0&appkey=K.
	        	String url =  new StringBuilder("http://config.example/t2d/func/getflashserver.php?siteid=").append(siteid).
					append("&from=AndroidSDK").
					append("&version=1.2.0").
					append("&appkey="+sdkKey).toString();

	        	// The request runs through NetTaskManager, and its outcome reaches
	        	// FlashServerHandler, which either parses the reply or re-enables polling.
	        	NetTaskManager.getInstance().submitGet(new ProgressRunnable(handler), url ,handler);
	        } catch(Exception e) {
				KeepAliveTimer.getInstance().pollEnabled = true;
	        	return;
	        } finally {
	        	// The finally block also runs after the early returns and after the catch. It
	        	// loads the manage server from prefs when none is in memory and, if one is known,
	        	// shows the goods panel from that cached address before any reply arrives.
	        	if(ChatUtils.manageServerUrl == null) {
					ChatUtils.manageServerUrl = storage.getValue("manageserver");
				}
				if(ChatUtils.manageServerUrl!=null) {
					showGoodsInfo(context);
				}
	        }
    }
    
    /**
     * 获取客服地址
     * @param context
     * @param listener
     */
    public void requestServers(final Context context, final ServerAddressListener listener) {
    	// Uses the same site id and key lookup as getServers, but the reply goes to
    	// ServerAddressHandler, which hands the trail server address to the listener instead of
    	// starting a session.
    	storage = new PrefsStore(context);
    	
		try {
			ServerAddressHandler handler = new ServerAddressHandler(this, listener, context);
			String siteid = null;
        	if(ChatManager.getInstance().info.getSellerId()!=null && !TextUtils.isEmpty(ChatManager.getInstance().info.getSellerId())) {
        		siteid = ChatManager.getInstance().info.getSellerId();
        	} else {
        		siteid = ChatManager.getInstance().info.getSiteId();
	        	if(siteid == null || siteid.length() == 0) {
	        		if(storage == null) {
	        			storage = new PrefsStore(context);
	        		}
	        		siteid = storage.getValue("siteid");
	        		if(siteid == null || siteid.length() == 0) {
	        			ChatManager.getInstance().saveUserInfo(context);
	        			if(siteid == null || siteid.length() == 0) {
	        				String uid = ChatManager.getInstance().info.getUid();
	        				siteid = uid.substring(0, 7);
	        				if(siteid == null || siteid.length() == 0) {
	        					Toast.makeText(context, R.string.xn_tt_getflashservers_parametererror, Toast.LENGTH_SHORT).show();
	        					return;
	        				}
	        			}
	        		}
	        	}
        	}
        	
			String sdkKey = null;
			if(ChatManager.getInstance().info.getSdkKey()!=null && ChatManager.getInstance().info.getSdkKey().length()!=0){
        		sdkKey = ChatManager.getInstance().info.getSdkKey();
			} else {
				if(storage == null) {
        			storage = new PrefsStore(context);
        		}
        		sdkKey = storage.getValue("sdkKey");
        		if(sdkKey == null || sdkKey.length() == 0) {
        			ChatManager.getInstance().saveUserInfo(context);
        			if(sdkKey == null || sdkKey.length() == 0) {
        				Toast.makeText(context, R.string.xn_tt_getflashservers_parametererror, Toast.LENGTH_SHORT).show();
						return;
        			}
        		}
			}
        	
        	
			// A fetch happens only when t2dStatusUrl is neither in memory nor stored; with a
			// cached value nothing is requested and the listener is not called.
			if(ChatUtils.t2dStatusUrl==null) {
				ChatUtils.t2dStatusUrl = storage.getValue("t2dstatus");
				
				if(ChatUtils.t2dStatusUrl == null ||ChatUtils.t2dStatusUrl.length() == 0) {
					String url =  new StringBuilder("http://config.example/t2d/func/getflashserver.php?siteid=").append(siteid).
					append("&from=AndroidSDK").
					append("&version=1.2.0").
					append("&appkey="+sdkKey).toString();
					
					NetTaskManager.getInstance().submitGet(new ProgressRunnable(handler), url, handler);
				}
			}

        } catch(Exception e) {
			// Failures re-enable polling as they do in getServers, and the finally block still
			// restores manageServerUrl from prefs.
			KeepAliveTimer.getInstance().pollEnabled = true;
        	return;
        } finally {
        	if(ChatUtils.manageServerUrl == null) {
				ChatUtils.manageServerUrl = storage.getValue("manageserver");
			}
			
        }
		
    }
    /**
     * Parses the server list response and stores each address.
     */
	void parseServerResponse(String str) {
        // Each field is cut from its start-tag index up to its end-tag index, and then the start
        // tag is removed; for <t2dstatus>abc</t2dstatus> this gives abc. A missing tag makes
        // indexOf return -1, substring throws, and the field falls back to an empty string with a
        // numbered log line.
        try{
	        // The start index points at the CDATA opener, so after <history> is removed the text
	        // still begins with <![CDATA[, which cleanString strips.
	        history = str.substring(str.indexOf("<history><![CDATA["), str.indexOf("]]></history>")).replace("<history>", "");
	        history = cleanString(history);
        }catch(Exception e){
        	Logger.log("Server " + 501);
			history = "";
        }
        try{
	        t2dStatus = str.substring(str.indexOf("<t2dstatus>"), str.indexOf("</t2dstatus>")).replace("<t2dstatus>", "");
	        t2dStatus = cleanString(t2dStatus);
        }catch(Exception e){
        	Logger.log("Server " + 502);
        	t2dStatus = "";
        }
        try{
	        chatGoUrl = str.substring(str.indexOf("<tchatgourl>"), 
	        		str.indexOf("</tchatgourl>")).replace("<tchatgourl>", "");
	        chatGoUrl = cleanString(chatGoUrl);
        }catch(Exception e){
        	Logger.log("Server " + 503);
        	chatGoUrl = "";
        }
        try{
	        fileServer = str.substring(str.indexOf("<fileserver>"), 
	        		str.indexOf("</fileserver>")).replace("<fileserver>", "");
	        fileServer = cleanString(fileServer);
        }catch(Exception e){
        	Logger.log("Server " + 504);
        	fileServer = "";
        }
        try{
        	// The CDATA form is tried first, and if it is absent the plain <manageserver> tag is
        	// read. That fallback sits outside any try, so a reply with no manageserver tag at all
        	// throws out of this method, and the calling handler shows its error toast.
        	manageServer = str.substring(str.indexOf("<manageserver><![CDATA["), str.indexOf("]]></manageserver>")).replace("<manageserver>", "");
        	manageServer = cleanString(manageServer);
        }catch(Exception e){
        	manageServer = str.substring(str.indexOf("<manageserver>"), str.indexOf("</manageserver>")).replace("<manageserver>", "");
        	manageServer = cleanString(manageServer);
        	if(manageServer==null){
        		manageServer = "";
        		Logger.log("Server " + 505);
        	}
        }
        
        try{
            // Here the CDATA opener and every ]]> marker are removed directly, before cleanString
            // runs.
            trailServer = str.substring(str.indexOf("<trailserver>"), str.indexOf("</trailserver>")).replace("<trailserver><![CDATA[", "").replace("]]>", "");
	        trailServer = cleanString(trailServer);
        }catch(Exception e){
        	trailServer = "";
        	Logger.log("Server " + 506);
        }
        try{
        	immqttServer = str.substring(str.indexOf("<immqttserver>"), 
	        		str.indexOf("</immqttserver>")).replace("<immqttserver><![CDATA[", "").replace("]]>", "");
        	immqttServer = cleanString(immqttServer);
        	// Only the first address of a semicolon-separated list is kept; for a;b the value
        	// becomes a.
        	immqttServer = immqttServer.split(";")[0];
        }catch(Exception e){
        	try{
	        	// The fallback reads <imserver2> and keeps the text from the first tcp up to the
	        	// first semicolon; when either of these is missing, the field becomes empty.
	        	immqttServer = str.substring(str.indexOf("<imserver2>"), 
        		str.indexOf("</imserver2>"));
	        	immqttServer = cleanString(immqttServer.substring(immqttServer.indexOf("tcp"), immqttServer.indexOf(";")));
	        	immqttServer = immqttServer.split(";")[0];
        	}catch(Exception e2){
        		immqttServer = "";
	        	Logger.log("Server " + 508);
        	}
        }
        
        
        // Stored values let later calls such as requestServers and showGoodsInfo reuse the
        // addresses without a new fetch, while the handlers and showGoodsInfo in this package read
        // the ChatUtils copies set below.
        storage.putValue("fileserver", fileServer);
        storage.putValue("manageserver", manageServer);
        storage.putValue("trailserver", trailServer);
        storage.putValue("history", history);
        storage.putValue("t2dstatus", t2dStatus);
        storage.putValue("tchatgourl", chatGoUrl);
        storage.putValue("immqttserver", immqttServer);
        
        ChatUtils.fileServerUrl = fileServer;
        ChatUtils.manageServerUrl = manageServer;
        ChatUtils.trailServerUrl = trailServer;
        ChatUtils.t2dStatusUrl = t2dStatus;
        ChatUtils.chatGoUrl = chatGoUrl;
        ChatUtils.historyUrl = history;
        ChatUtils.mqttServerUrl = immqttServer;
    } 
    
    /**
     * Retries up to three times. Calls made with retryCount 0, 1 and 2 fetch again and leave it at
     * 1, 2 and 3. The fourth call resets it to 0, turns polling off, shows the failure toast and
     * sets the comet state to 100.
     */
    public void retryGetServers(Context context) {
    	if(retryCount < 3) {
    		retryCount++;
    		Logger.log("getflashserver" + retryCount + "次");
    		getServers(context);
    	} else {
    		retryCount = 0;
			KeepAliveTimer.getInstance().pollEnabled = false;
			Toast.makeText(context, R.string.xn_toast_getservicefail, Toast.LENGTH_SHORT).show();
			ChatActivity.setCometState(100);
    	}
    }
    
    /**
     * Turns polling off before asking ChatLoginManager to log in with this context.
     */
    final void startSession(Context mContext) {
		Logger.log("t2d开始");
    	KeepAliveTimer.getInstance().pollEnabled = false;
    	ChatLoginManager.getInstance().requestLogin(mContext);
    }
    
    
    
    /**
     * If the text contains a space and starts or ends with one, every space is removed, so " a b "
     * becomes ab while "a b" keeps its inner space. After that, the CDATA opener and every [ and ]
     * are removed. A null source throws NullPointerException.
     */
    public String cleanString(String source){
		if(source.contains(" ")){
			while(source.startsWith(" ") || source.endsWith(" ")){
				source = source.replace(" ", "");
			}
		}
		if(source.contains("<![CDATA[")){
			source = source.replace("<![CDATA[", "");
		}
		if(source.contains("[")){
			source = source.replace("[", "");
		}
		if(source.contains("]")){
			source = source.replace("]", "");
		}
    	return source;
	}
    /**
     * show goods info 
     */
    public void showGoodsInfo(final Context mContext) {
    	int type = 0;
    	StringBuilder sb = null;
    	JSONObject json = null;
    	String url = null;
    	// The item parameter comes from the user info, or else from the stored itemparam; when
    	// neither exists, the panel is left untouched.
    	String parameter = ChatManager.getInstance().info.getItemParam();
    	if(parameter==null) {
    		PrefsStore params = new PrefsStore(mContext);
    		parameter = params.getValue("itemparam");
    	}
    	if(parameter!=null) {
	    	try {
	    		// Only JSONException is caught here, so an unparsable parameter or a missing
	    		// appgoodsinfo_type shows the format-error toast and stops.
	    		json = new JSONObject(parameter);
	    		type = Integer.parseInt(json.getString("appgoodsinfo_type"));
	    	} catch(JSONException e) {
				Toast.makeText(mContext, R.string.xn_toast_formaterror, Toast.LENGTH_SHORT).show();
				return;
	    	}
	    	// Type 0 hides the panel, 1 loads the goods-info page from the manage server, 2 loads
	    	// the goods_showurl link, and 3 shows the native image, name and price; any other
	    	// value leaves the panel as it is. Every branch needs ChatActivity's static views to
	    	// exist already.
	    	if (type == 0) {
	    		ChatActivity.goodsLayout.setVisibility(View.GONE);
		    	
	    	} else if (type == 1) {
	    		ChatActivity.goodsLayout.setVisibility(View.VISIBLE);
	    		ChatActivity.goodsWebView.setVisibility(View.VISIBLE);
	    		ChatActivity.goodsImage.setVisibility(View.GONE);
	    		ChatActivity.goodsNameText.setVisibility(View.GONE);
	    		ChatActivity.goodsPriceText.setVisibility(View.GONE);
	    		ChatActivity.goodsWebView.getSettings().setJavaScriptEnabled(true);  
	    		ChatActivity.goodsWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    		ChatActivity.goodsWebView.setWebViewClient(new GoodsWebViewClient(this));
	    		PrefsStore store = new PrefsStore(mContext);
	    		// If manageServerUrl is still null here, String.valueOf below turns it into the
	    		// text null at the start of the URL.
	    		if(ChatUtils.manageServerUrl == null) {
					ChatUtils.manageServerUrl = store.getValue("manageserver");
				}
	    		Logger.log("mManageserver" + ChatUtils.manageServerUrl);
	    		try {
	    		 // With manage server M, site S, goods G, seller E and user U, the URL is
	    		 // M/goodsinfo/api.php?siteid=S&itemid=G&itemparam=null&sellerid=E&user_id=U&type=4;
	    		 // a missing goods_id leaves url null and nothing loads.
	    		 sb = new StringBuilder(String.valueOf(ChatUtils.manageServerUrl)).
						append("/goodsinfo/api.php?").
						append("siteid=").append(ChatManager.getInstance().info.getSiteId()).
						append("&itemid=").append(json.getString("goods_id")).
						append("&itemparam=").append("null").
						append("&sellerid=").append(ChatManager.getInstance().info.getSellerId()).
						append("&user_id=").append(ChatManager.getInstance().info.getUserId()).
						append("&type=").append(4);
					url = sb.toString();
	    		}catch(JSONException e) {
	    		}
	    		if(url!=null) {
	    			ChatActivity.goodsWebView.loadUrl(url);  
	    		}
	    	} else if (type == 2) {
	    		ChatActivity.goodsLayout.setVisibility(View.VISIBLE);
	    		ChatActivity.goodsWebView.setVisibility(View.VISIBLE);
	    		ChatActivity.goodsImage.setVisibility(View.GONE);
	    		ChatActivity.goodsNameText.setVisibility(View.GONE);
	    		ChatActivity.goodsPriceText.setVisibility(View.GONE);
	    		// Unlike type 1, this branch turns JavaScript off, makes the view unfocusable and
	    		// routes clicked links through GoodsLinkWebViewClient.
	    		ChatActivity.goodsWebView.getSettings().setJavaScriptEnabled(false); //disable javascript
	    		ChatActivity.goodsWebView.setFocusable(false);  
	    		ChatActivity.goodsWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    		ChatActivity.goodsWebView.setWebViewClient(new GoodsLinkWebViewClient(this));
	    		try {
	    			url = json.getString("goods_showurl");
	    		}catch(JSONException e) {
	    		}
	    		if(url!=null) {
	    			ChatActivity.goodsWebView.loadUrl(url);	
	    		}
	    	} else if (type == 3) {
	    		ChatActivity.goodsLayout.setVisibility(View.VISIBLE);
	    		ChatActivity.goodsWebView.setVisibility(View.GONE);
	    		try {
	    			// A missing key skips the remaining setters and clears both texts, while an
	    			// image already requested stays.
	    			ChatManager.getInstance().showImage(mContext, json.getString("goods_image"), ChatActivity.goodsImage);
	    			ChatActivity.goodsNameText.setText(json.getString("goods_name"));
	    			ChatActivity.goodsPriceText.setText(json.getString("goods_price"));
	    		}catch(JSONException e) {
	    			ChatActivity.goodsNameText.setText("");
	    			ChatActivity.goodsPriceText.setText("");
	    		}
	    	}
    	}
    }
    
    /**
     * Only the stored t2dstatus is emptied and ChatUtils.t2dStatusUrl keeps its value, so
     * requestServers fetches again only once that is null as well.
     */
    public void clearT2dStatus(Context mContext) {
		PrefsStore s = new PrefsStore(mContext);
        s.putValue("t2dstatus", "");
    }

	/**
	 * Receives the trail server address after ServerAddressHandler has parsed a reply.
	 */
	public interface ServerAddressListener {
		void onResult(String trailServerUrl);
	}


}
