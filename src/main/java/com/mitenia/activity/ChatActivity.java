/*
 * Chat screen that shows stored messages in a pull-to-refresh list, records voice, and shows a
 * goods panel and two connection lights. Many views and the message list are static fields, so
 * static methods such as showTip, setCometState and loadRecentMessages can be called from other
 * classes and act on whatever views the latest initViews stored. onCreate binds the views and
 * starts the one-time loader thread, onResume reloads the newest 20 messages through loadHistory,
 * and pulling the list calls onRefresh, which puts older messages above through loadMoreMessages.
 * The back key, onStop and onRestart toggle ChatManager's visibility flag and the keep-alive idle
 * flag.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.adapter.ChatMessageAdapter;
import com.mitenia.adapter.FunctionAdapter;
import com.mitenia.media.AudioRecorder;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.KeepAliveTimer;
import com.mitenia.media.Logger;
import com.mitenia.model.ChatMessage;
import com.mitenia.R;
import com.mitenia.track.ChatManager;
import com.mitenia.view.FaceRelativeLayout;
import com.mitenia.view.XNListView;
import com.mitenia.xnbase.ChatConnector;
import com.mitenia.xnbase.NetworkStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：负责消息的显示、文字输入、录音以及商品信息展示
 */
public class ChatActivity extends Activity implements
		XNListView.OnRefreshListener {

	/** comet连接状态指示灯 */
	public static ImageView cometLight;
	/** mqtt连接状态指示灯 */
	public static ImageView mqttLight;

	/** 存储聊天功能Listview中的信息 */
	public static List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	/** 获取上下文环境 */
	public Context appContext;

	/** 获取显示聊天记录xnListview */
	public static XNListView chatList;
	/** 输入法管理器 */
	public static InputMethodManager inputMethodManager;
	/** 聊天记录列表的适配器 */
	public static ChatMessageAdapter chatAdapter;
	/** 聊天是否激活 */
	public static Boolean chatActive;
	/** 初始化布局 【弹出框】 */
	public static FrameLayout leaveTipLayout;
	/** 弹出框中的内容 */
	public static TextView tipText;

	/** 顶部 点击商品显示商品详情 */
	public static RelativeLayout goodsLayout;
	/** 商品网页 */
	public static WebView goodsWebView;
	/** 商品图片显示 */
	public static ImageView goodsImage;
	/** 商品名字 */
	public static TextView goodsNameText;
	/** 商品价格 */
	public static TextView goodsPriceText;
	public static float sizeScale = 0.0f;
	/**
	 * Portrait-oriented screen size in pixels: readScreenSize makes screenWidth the shorter side.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Layout scale derived from the screen size by computeScale; see that method for the values.
	 */
	public static float screenScale;
	String version = "1.2.0";
	/** 列表底部留白按钮的高度 */
	private final int footerHeight = 60;
	/** 是否加载完毕 */
	public static Boolean isLoaded = false;
	/** 是否允许评价 */
	public static Boolean valuationAllowed = false;
	/** 是否第一次加载 */
	public static Boolean firstLaunch = true;
	/**
	 * Input modes; mode starts as text. modeDefault shares the value 1 with modeVoice.
	 */
	private final int modeVoice = 1;
	private final int modeText = 0;
	public final int modeDefault = 1;
	private final int modeEmoji = 2;
	public int mode = modeText;
	/**
	 * Address opened by openGoods; while it is null, openGoods returns without doing anything.
	 */
	public static String goodsUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** 无标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// requestWindowFeature above must run before setContentView, because Android throws when a
		// window feature is requested after content is set.
		setContentView(R.layout.xn_activity_chatpage);
		isLoaded = false;
		/** 将valaution的show设置为0，判断valuation是否弹出 */
		FunctionAdapter.valuationOpened = 0;
		appContext = this;
		initViews();
		NetworkStateHelper.forceNetworkRefresh(this);
		ChatUtils.vibrateEnabled = true;
		chatActive = true;
		// Idle mode stays off while the page is open; the back key in onKeyDown turns it on again.
		KeepAliveTimer.getInstance().idleEnabled = false;

	}

	/**
	 * Static package-level entry that runs the private openGoods on the given activity.
	 */
	static void access$3900(ChatActivity chatactivity) {
		chatactivity.openGoods();
	}

	/**
	 * 查找视图id 查找布局的view
	 */
	public void initViews() {
		// Marked visible here; onStop clears the flag and onRestart sets it again.
		ChatManager.getInstance().chatPageVisible = true;
		recordButton = (Button) findViewById(R.id.btn_record);
		cometLight = (ImageView) findViewById(R.id.iv_cometlight);
		mqttLight = (ImageView) findViewById(R.id.iv_mqttlight);
		leaveTipLayout = (FrameLayout) findViewById(R.id.leave_sf);
		tipText = (TextView) findViewById(R.id.fk_s);
		usernameText = (TextView) findViewById(R.id.tv_chat_username);

		goodsLayout = (RelativeLayout) findViewById(R.id.fl_showgoods);
		// The goods panel only gets a click handler when ChatManager.isDebug is set.
		if (ChatManager.isDebug) {
			goodsLayout.setOnClickListener(new ChatButtonClickListener(this));
		}
		goodsWebView = (WebView) findViewById(R.id.wv_goods);
		goodsWebView.setOnTouchListener(new ConsumeTouchListener(this));

		goodsImage = (ImageView) findViewById(R.id.iv_goods);
		goodsNameText = (TextView) findViewById(R.id.tv_goodsname);
		goodsPriceText = (TextView) findViewById(R.id.tv_goodsprice);
		chatList = (XNListView) findViewById(R.id.chatListView);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		cameraShown = (ImageView) findViewById(R.id.sdk_chat_finsh);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initLayout();
		bindRecordButton();
		// Transparent footer button, footerHeight pixels tall, leaves blank space under the last
		// message.
		Button button = new Button(appContext);
		button.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		button.setHeight(footerHeight);
		button.setWidth(-1);
		chatList.addFooterView(button);
		// Touch handling and pull-to-refresh; the refresh callback is onRefresh in this class.
		chatList.setOnTouchListener(new ChatListTouchListener(this));
		chatList.setonRefreshListener(this);
		cameraShown.setOnClickListener(new ExitClickListener(this));
	}

	/**
	 * 打开商品详情网页
	 */

	private void openGoods() {
		String url = null;
		if (goodsUrl != null) {
			url = goodsUrl;
		} else {

			return;
		}
		if (!url.contains("http://") && !url.contains("https://")) {
			url = "http://" + url;
		}
		Logger.log("goodurl", url);
		// The final URL goes to GoodsWeb under the extra key url.
		Intent intent = new Intent(this, GoodsWeb.class);
		intent.putExtra("url", url);
		startActivity(intent);

	}

	public static void scrollToBottom() {
		// Selecting the position equal to the item count moves to the end of the list, past the
		// last message.
		chatList.setSelection(chatList.getCount());
	}

	public static void setCometState(int state) {
		// 0 shows green and any other value red; the null check covers calls made before initViews
		// has stored the light.
		if (state == 0) {

			if (cometLight != null) {
				cometLight.setImageResource(R.drawable.green);
			}
		} else {
			if (cometLight != null) {
				cometLight.setImageResource(R.drawable.red);
			}
		}
	}

	/**
	 * Same rule as setCometState, applied to the mqtt light.
	 */
	public static void setMqttState(int state) {
		if (state == 0) {

			if (mqttLight != null) {
				mqttLight.setImageResource(R.drawable.green);
			}
		} else {
			if (mqttLight != null) {
				mqttLight.setImageResource(R.drawable.red);
			}
		}
	}

	/** 显示弹框提示，0 为隐藏 */
	public static void showTip(int type) {
		// Types 1-4 and 6-9 set a message; 3 also makes the tip clickable for leaving a message,
		// and 5 reuses 3 through a recursive call. Any other non-zero value keeps the current text
		// but still shows the tip. There is no null check here, so initViews must have run first.
		if (type == 1) {
			tipText.setText(R.string.xn_chatactivity_showtip1);
		} else if (type == 2) {
			tipText.setText(R.string.xn_chatactivity_showtip2);
		} else if (type == 3) {
			tipText.setText(R.string.xn_chatactivity_showtip3);
			tipText.setOnClickListener(new LeaveMsgClickListener());
		} else if (type == 4) {
			tipText.setText(R.string.xn_chatactivity_showtip4);
		} else if (type == 5) {
			showTip(3);
		} else if (type == 6) {
			tipText.setText(R.string.xn_chatactivity_showtip6);
		} else if (type == 7) {
			tipText.setText(R.string.xn_chatactivity_showtip7);
		} else if (type == 8) {
			tipText.setText(R.string.xn_chatactivity_showtip8);
		} else if (type == 9) {
			tipText.setText(R.string.xn_chatactivity_showtip9);
		} else if (type == 0) {
			// 0 hides the tip and returns before the show steps below.
			leaveTipLayout.setVisibility(View.GONE);
			return;
		}
		leaveTipLayout.setVisibility(View.VISIBLE);
		// bringToFront keeps the tip above the list and the other siblings in its parent.
		leaveTipLayout.bringToFront();
		Logger.log("tips", "我执行了" + type);
	}

	/**
	 * 具有缓存历史聊天记录的功能
	 */
	public void loadHistory() {
		try {
			// Opening the page clears the unread count for the current chat, then reports every
			// stored chat's count to the listener, if one is set.
			ChatConnector.unreadCount = 0;
			ChatConnector.unreadCounts.put(ChatManager.getInstance().info
					.getChatId(), Integer.valueOf(0));

			for (String key : ChatConnector.unreadCounts.keySet()) {
				if (ChatManager.getInstance().listener != null)
					ChatManager.getInstance().listener.onStatusChanged(key,
							ChatConnector.unreadCounts.get(key).intValue());
			}

		} catch (Exception e) {
		}

		// Errors in the unread update are ignored above, so the name and list below still load; a
		// null or empty user name shows as blank.
		if ((ChatManager.getInstance().info.getUserName() == null)
				|| (ChatManager.getInstance().info.getUserName().length() == 0)) {
			usernameText.setText("");
		} else {
			usernameText.setText(ChatManager.getInstance().info.getUserName());

		}
		usernameText.setOnLongClickListener(new VersionLongClickListener(this));
		// A new adapter over the shared static list is created on each resume, and it must exist
		// before loadRecentMessages notifies it.
		chatAdapter = new ChatMessageAdapter(appContext, chatMessages);
		chatList.setAdapter(chatAdapter);
		// Replaces the list with the newest 20 stored messages, then jumps to the end.
		loadRecentMessages(20);
		scrollToBottom();
	}

	/**
	 * 加载最近信息的数据
	 * 
	 * @param count
	 */
	public static void loadRecentMessages(int count) {
		try {
			// Without both ids there is nothing to query and the list is left as it is.
			if ((ChatManager.getInstance().info.getUserId() == null)
					|| (ChatManager.getInstance().info.getChatId() == null)) {
				return;
			}
			// Offset 0 is the newest end: the newest count messages replace the whole list, and
			// loadMoreMessages uses offset shown for the older block.
			List<ChatMessage> messages = ChatManager.chatDao.queryMessages(
					ChatManager.getInstance().info.getChatId(),
					ChatManager.getInstance().info.getUserId(), 0, count);
			chatMessages.clear();
			chatMessages.addAll(messages);
			chatAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.log("出错了", "Addchatinfo()=" + e.toString());
		}
	}

	/**
	 * 加载历史信息的记录
	 */
	public void loadMoreMessages() {
		try {
			// Count -1 is used here for the whole history: its size is compared with how many
			// messages are shown.
			List<ChatMessage> allMessages = ChatManager.chatDao.queryMessages(
					ChatManager.getInstance().info.getChatId(),
					ChatManager.getInstance().info.getUserId(), 0, -1);
			Logger.log(allMessages.size() + "---" + chatMessages.size());

			// Equal sizes mean every stored message is already on screen, so only a toast is
			// shown.
			if (allMessages.size() == chatMessages.size()) {
				Toast.makeText(appContext,
						R.string.xn_chatactivity_nomore,
						Toast.LENGTH_SHORT).show();

			} else {

				// Rebuilds the list from two queries: the next older block at offset shown, then
				// the shown block again at offset 0, so older messages end up above.
				int shown = chatMessages.size();
				chatMessages.clear();

				// If 20 or fewer older messages remain, all of them are loaded with count -1;
				// otherwise exactly 20. Example: 20 shown and 50 stored gives 50 > 40, so 20 older
				// are loaded and the list grows to 40; with 30 stored, the remaining 10 are
				// loaded.
				if (allMessages.size() <= shown + 20) {
					List<ChatMessage> olderMessages = ChatManager.chatDao.queryMessages(
							ChatManager.getInstance().info.getChatId(),
							ChatManager.getInstance().info.getUserId(), shown, -1);
					chatMessages.addAll(olderMessages);
					List<ChatMessage> recentMessages = ChatManager.chatDao.queryMessages(
							ChatManager.getInstance().info.getChatId(),
							ChatManager.getInstance().info.getUserId(), 0, shown);
					chatMessages.addAll(recentMessages);

				} else {
					List<ChatMessage> olderMessages = ChatManager.chatDao.queryMessages(
							ChatManager.getInstance().info.getChatId(),
							ChatManager.getInstance().info.getUserId(), shown, 20);
					chatMessages.addAll(olderMessages);

					List<ChatMessage> recentMessages = ChatManager.chatDao.queryMessages(
							ChatManager.getInstance().info.getChatId(),
							ChatManager.getInstance().info.getUserId(), 0, shown);
					chatMessages.addAll(recentMessages);
				}

				chatAdapter.notifyDataSetChanged();
				// Selects the row shown + 1 places before the list count, near where the new older
				// block meets the messages that were on screen, instead of jumping to the top.
				chatList.setSelection(-1 - shown + chatList.getCount());
			}

		} catch (Exception e) {

			Logger.log("出错了", "Addchatinfo()=" + e.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the list and unread counts after returning from other
		// screens.
		loadHistory();
	}

	/**
	 * 显示没有网络
	 */
	public static void showNoInternet() {
		// Does nothing before initViews has stored the layout.
		if (leaveTipLayout != null) {
			tipText.setText(R.string.xn_toast_nointernet);
			leaveTipLayout.setVisibility(View.VISIBLE);
			leaveTipLayout.bringToFront();
		}
	}

	/** 隐藏提示弹框 */
	public static void hideTip() {
		if (leaveTipLayout != null) {
			leaveTipLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open face chooser; only when none was open does it leave the page.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& ((FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout))
						.hideFaceChooser())
			return true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving re-enables keep-alive idle mode and stops any voice playback before
			// finishing.
			KeepAliveTimer.getInstance().resetPolling();
			KeepAliveTimer.getInstance().idleEnabled = true;
			ChatMessageAdapter.stopPlaying();
			System.gc();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Bound in initViews; cameraShown gets the ExitClickListener that leaves the page.
	 */
	EditText messageInput;
	ImageView cameraShown;
	TextView usernameText;
	String lastPath = null;
	String lastUrl = null;

	/**
	 * 为录音按钮设置触摸监听
	 */
	private void bindRecordButton() {

		// VoiceTouchListener drives recording from touches on the record button.
		recordButton.setOnTouchListener(new VoiceTouchListener(this));
	}

	/**
	 * 首次进入时启动加载线程，并计算屏幕尺寸和缩放比例
	 */
	private void initLayout() {
		// firstLaunch is static, so the loader thread runs once per process, not once per page.
		if (firstLaunch) {
			Thread loadChatThread = new Thread(new ChatLoadRunnable(this));
			loadChatThread.start();
			firstLaunch = false;
		}
		// The size must be read before computeScale uses it.
		readScreenSize();
		computeScale();
	}

	private void readScreenSize() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// 保证宽度为较短的一边（异或交换）
		if (screenWidth > screenHeight) {
			// XOR swap without a temporary: 1280 x 720 becomes width 720, height 1280.
			screenWidth = screenWidth ^ screenHeight;
			screenHeight = screenWidth ^ screenHeight;
			screenWidth = screenWidth ^ screenHeight;
		}
	}

	private void computeScale() {
		// Ratios against an 800 x 1280 reference, and the larger one wins. Example: 480 x 800
		// gives 0.6 and 0.625, so screenScale is 0.625. A ratio of 1 or more, as on 720 x 1280
		// (0.9 and 1.0), sets screenScale to 0.6666667 instead.
		float heightRatio = (float) screenHeight / 1280.0F;
		float widthRatio = (float) screenWidth / 800.0F;
		if (heightRatio > widthRatio)
			widthRatio = heightRatio;
		if (widthRatio < 1.0F)
			screenScale = widthRatio;
		else
			screenScale = 0.6666667F;
	}

	/** 录音工具 */
	AudioRecorder recorder;

	public String translate(String s) {
		// Delegates to recorder, which must be set before this is called.
		return recorder.buildFilePath(s);
	}

	/** 录音弹框,初始化弹框内容 */
	Dialog voiceDialog;
	ImageView voiceLevelImage;
	ImageView voiceLevelImage2;

	void showVoiceDialog() {
		voiceDialog = new Dialog(this, R.style.DialogStyle);
		// The countdown restarts at 0 for each new recording dialog.
		voiceCountdown = 0;
		voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		voiceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		voiceDialog.setContentView(R.layout.xn_dialog_ntvioce);
		voiceLevelImage = (ImageView) voiceDialog
				.findViewById(R.id.dialog_img);
		voiceLevelImage2 = (ImageView) voiceDialog
				.findViewById(R.id.dialog_img2);
		// Neither a touch outside nor the back key can close it, so it stays open until code
		// dismisses it.
		voiceDialog.setCanceledOnTouchOutside(false);
		voiceDialog.setCancelable(false);
		voiceDialog.show();
	}

	/** 时间太短，录音失败,添加录音失败的提示Toast */
	private Toast toast;

	void showShortToast() {
		// toast is set to null right after show, so each call builds and shows a new toast view
		// with the too-short icon and text.
		if (toast != null) {
			toast.cancel();
		} else {
			toast = new Toast(this);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(20, 20, 20, 20);
			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.voice_to_short);
			TextView text = new TextView(this);
			text.setText(R.string.xn_tt_voicetip_tooshort);
			text.setTextSize(14);
			text.setTextColor(Color.WHITE);
			layout.addView(image);
			layout.addView(text);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundResource(R.drawable.record_bg);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(200);
			toast.show();
			toast = null;
		}
	}

	/** 读取音量进程 */
	Button recordButton;
	private Thread recordThread;
	double amplitude = 0;
	int recordSeconds = 0;
	int voiceCountdown = 0;
	/**
	 * ProgressRunnable is created once with the activity; startRecordThread runs it on a new
	 * thread each time.
	 */
	private Runnable recordTask = new ProgressRunnable(this);

	void startRecordThread() {
		recordThread = new Thread(recordTask);
		recordThread.start();
	}

	/**
	 * Ten level images in reverse order: index 0 is ll9 and index 9 is ll0.
	 */
	int[] levelDrawables = { R.drawable.ll9, R.drawable.ll8, R.drawable.ll7,
			R.drawable.ll6, R.drawable.ll5, R.drawable.ll4,
			R.drawable.ll3, R.drawable.ll2, R.drawable.ll1,
			R.drawable.ll0 };
	int levelIndex = 0;

	void updateVoiceLevel() {
		// Maps the recorder's amplitude to seven images, with louder sound giving lower sy
		// numbers: 4000 falls in 3200-5000 and shows sy5. Exact band edges such as 1000 or 3200,
		// and values up to 10, leave the image unchanged.
		amplitude = recorder.getAmplitude();
		if (amplitude > 10 && amplitude < 1000) {
			voiceLevelImage.setImageResource(R.drawable.sy7);
		} else if (amplitude > 1000 && amplitude < 3200) {
			voiceLevelImage.setImageResource(R.drawable.sy6);
		} else if (amplitude > 3200 && amplitude < 5000) {
			voiceLevelImage.setImageResource(R.drawable.sy5);
		} else if (amplitude > 5000 && amplitude < 8000) {
			voiceLevelImage.setImageResource(R.drawable.sy4);
		} else if (amplitude > 8000 && amplitude < 14000) {
			voiceLevelImage.setImageResource(R.drawable.sy3);
		} else if (amplitude > 14000 && amplitude < 20000) {
			voiceLevelImage.setImageResource(R.drawable.sy2);
		} else if (amplitude > 20000) {
			voiceLevelImage.setImageResource(R.drawable.sy1);
		}

	}

	String pendingText;
	String pendingSound;

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The work in BackgroundTaskThread starts on its own thread after super.onDestroy.
		BackgroundTaskThread taskThead = new BackgroundTaskThread(this);
		taskThead.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChatManager.getInstance().chatPageVisible = false;

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ChatManager.getInstance().chatPageVisible = true;
		// Reports zero unread messages for the current chat on return; any error there is ignored
		// so restart still runs.
		try {
			String str = ChatManager.getInstance().info.getChatId();
			if (ChatManager.getInstance().listener != null)
				ChatManager.getInstance().listener.onStatusChanged(str, 0);
		} catch (Exception e) {
		}
		ChatManager.getInstance().restart(appContext);
	}

	@Override
	public void onRefresh() {
		// Loads older messages, then resets the pull-to-refresh header.
		loadMoreMessages();
		chatList.resetHeader();
	}
}
