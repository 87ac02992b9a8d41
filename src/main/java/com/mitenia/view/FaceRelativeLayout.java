/*
 * Chat input bar that swaps between a text box, a record button and a paged panel holding either
 * emoji grids or a menu of actions. After inflation, onFinishInflate builds the menu data and
 * bindViews routes child clicks to onClick. Each face or plus click rebuilds the pages, then the
 * dots, then the ViewPager, in that order, before toggling the panel. The int flags faceMode,
 * plusMode and voiceMode record which mode is active and decide what the next click does. Clicks
 * only act when ChatLoginManager.loginStatus is 1 or 2 and ChatActivity is loaded; otherwise a
 * leave-message dialog opens.
 */
package com.mitenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.adapter.EmojiAdapter;
import com.mitenia.adapter.FunctionAdapter;
import com.mitenia.adapter.ViewPagerAdapter;
import com.mitenia.media.EmojiManager;
import com.mitenia.model.ChatMessage;
import com.mitenia.model.SizeInfo;
import com.mitenia.model.StatusInfo;
import com.mitenia.R;
import com.mitenia.xnbase.ChatLoginManager;
import com.mitenia.xnbase.XNSendMsg;

import java.util.ArrayList;
import java.util.List;

public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * One indicator per page, index-aligned with pageViews.
	 */
	ArrayList<ImageView> dots;

	private List<List<StatusInfo>> faceGroups;

	EditText inputEdit;

	private Button recordButton;

	private ImageButton voiceButton;

	ViewPager viewPager;

	View faceChooseLayout;

	/**
	 * Each inner list becomes one grid page of the menu panel.
	 */
	List<List<SizeInfo>> menuGroups = null;

	private List<EmojiAdapter> faceAdapters;

	private List<FunctionAdapter> menuAdapters = null;

	private LinearLayout dotsLayout;

	/**
	 * Index into faceAdapters that onItemClick reads taps from; both pager setups reset it to 0.
	 */
	int currentPage = 0;

	MenuClickListener functionClickListener = null;

	private OnFaceSelectedListener mListener;

	/**
	 * Item listener shared by the menu grids; emoji grids use this class's onItemClick instead.
	 */
	AdapterView.OnItemClickListener itemClickListener = new FaceItemClickListener(this);

	ImageView finishView, backView;

	ImageButton faceButton;

	ImageButton plusButton;

	Button sendButton;

	/**
	 * 1 while the emoji content is the chosen panel, 0 otherwise.
	 */
	int faceMode = 0;

	/**
	 * 1 while the menu content is the chosen panel, 0 otherwise.
	 */
	int plusMode = 0;

	/**
	 * 1 while the record button replaces the text box, 0 otherwise.
	 */
	int voiceMode = 0;

	/**
	 * Pager pages: a blank view, one grid per group, then another blank view; rebuilt on each face
	 * or plus click.
	 */
	private ArrayList<View> pageViews;

	Context context;

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Both setters assign the same listener field.
	 */
	public void setmListener(OnFaceSelectedListener mListener) {
		this.mListener = mListener;
	}

	public void setOnFaceSelectedListener(OnFaceSelectedListener onFaceSelectedListener) {
		this.mListener = onFaceSelectedListener;
	}

	@Override
	public void onClick(View v) {
		if ((ChatLoginManager.loginStatus == 1 || ChatLoginManager.loginStatus == 2) && ChatActivity.isLoaded) {
			// Every branch below starts from the record button's normal label and background.
			recordButton.setText(R.string.xn_chatactivity_btnRecord_normal);
			recordButton.setBackgroundResource(R.drawable.record1);
			// 笑脸面板点击处理
			if (v.getId() == R.id.btn_face) {
				voiceMode = 0;
				initFacePages();
				initDots();
				setupFacePager();
				// If the menu was showing, the panel is switched to emoji content; otherwise an
				// open emoji panel is closed and a closed one is opened.
				if (plusMode == 0) {
					if (faceMode == 1) {
						// 0 is View.VISIBLE.
						if (faceChooseLayout.getVisibility() == 0) {
							faceChooseLayout.setVisibility(View.GONE);
							// The soft keyboard is toggled as the panel closes, so typing can
							// resume.
							ChatActivity.inputMethodManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
							recordButton.setVisibility(View.INVISIBLE);
							voiceButton.setBackgroundResource(R.drawable.btnvoice1);
							inputEdit.setVisibility(View.VISIBLE);
						}
						else {
							faceMode = 1;
							faceChooseLayout.setVisibility(View.VISIBLE);
							ChatActivity.inputMethodManager.hideSoftInputFromWindow(
									inputEdit.getWindowToken(), 0);
							recordButton.setVisibility(View.INVISIBLE);
							voiceButton.setBackgroundResource(R.drawable.btnvoice1);
							inputEdit.setVisibility(View.VISIBLE);
						}
					}
					else {
						faceMode = 1;
						faceChooseLayout.setVisibility(View.VISIBLE);
						ChatActivity.inputMethodManager.hideSoftInputFromWindow(
								inputEdit.getWindowToken(), 0);
						recordButton.setVisibility(View.INVISIBLE);
						voiceButton.setBackgroundResource(R.drawable.btnvoice1);
						inputEdit.setVisibility(View.VISIBLE);
					}
				}
				else {
					// The panel already holds the menu, so only the flag is cleared and the panel
					// stays visible with the emoji pages just installed.
					plusMode = 0;
					faceChooseLayout.setVisibility(View.VISIBLE);
					ChatActivity.inputMethodManager
							.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					recordButton.setVisibility(View.INVISIBLE);
					inputEdit.setVisibility(View.VISIBLE);
				}
			}
			// 输入框点击处理
			else if (v.getId() == R.id.et_sendmessage) {
				// Tapping the text box closes any open panel and leaves voice mode.
				if (faceChooseLayout.getVisibility() == 0) {
					faceChooseLayout.setVisibility(View.GONE);
				}
				recordButton.setVisibility(View.INVISIBLE);
				voiceButton.setBackgroundResource(R.drawable.btnvoice1);
				voiceMode = 0;
				inputEdit.setVisibility(View.VISIBLE);
			}
			// 加号面板点击处理
			else if (v.getId() == R.id.btn_plus) {
				voiceMode = 0;
				initMenuPages();
				initDots();
				setupMenuPager();
				// Mirrors the face branch: from emoji content the panel switches to the menu;
				// otherwise an open menu panel is closed and a closed one is opened.
				if (faceMode == 0) {
					if (plusMode == 1) {
						if (faceChooseLayout.getVisibility() == View.GONE) {
							plusMode = 1;
							// The panel appears 100 ms later, after the keyboard hide below has
							// already been requested.
							faceChooseLayout.postDelayed(new Runnable() {

								@Override
								public void run() {
									faceChooseLayout.setVisibility(View.VISIBLE);
								}
							}, 100);
							recordButton.setVisibility(View.INVISIBLE);
							voiceButton.setBackgroundResource(R.drawable.btnvoice1);
							inputEdit.setVisibility(View.VISIBLE);
							ChatActivity.inputMethodManager.hideSoftInputFromWindow(
									inputEdit.getWindowToken(), 0);

						}
						else {
							faceChooseLayout.setVisibility(View.GONE);
							recordButton.setVisibility(View.INVISIBLE);
							voiceButton.setBackgroundResource(R.drawable.btnvoice1);
							inputEdit.setVisibility(View.VISIBLE);
							ChatActivity.inputMethodManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					else {
						plusMode = 1;
						faceChooseLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								faceChooseLayout.setVisibility(View.VISIBLE);
							}
						}, 100);
						recordButton.setVisibility(View.INVISIBLE);
						voiceButton.setBackgroundResource(R.drawable.btnvoice1);
						inputEdit.setVisibility(View.VISIBLE);
						ChatActivity.inputMethodManager.hideSoftInputFromWindow(
								inputEdit.getWindowToken(), 0);
					}
				}
				else {
					// Switching from emoji to menu clears faceMode and shows the panel again after
					// the same delay.
					faceMode = 0;
					faceChooseLayout.postDelayed(new Runnable() {

						@Override
						public void run() {
							faceChooseLayout.setVisibility(View.VISIBLE);
						}
					}, 100);
					recordButton.setVisibility(View.INVISIBLE);
					voiceButton.setBackgroundResource(R.drawable.btnvoice1);
					inputEdit.setVisibility(View.VISIBLE);
					ChatActivity.inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
				}
			}
			// 语音按钮点击处理
			else if (v.getId() == R.id.btn_ntvoice) {
				// Entering voice mode hides the keyboard and closes the panel; leaving it only
				// swaps the record button back for the text box.
				if (voiceMode == 0) {
					recordButton.setVisibility(View.VISIBLE);
					inputEdit.setVisibility(View.INVISIBLE);
					voiceButton.setBackgroundResource(R.drawable.keyboard);

					ChatActivity.inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					faceChooseLayout.setVisibility(View.GONE);
					voiceMode = 1;
				}
				else if (voiceMode == 1) {
					recordButton.setVisibility(View.INVISIBLE);
					inputEdit.setVisibility(View.VISIBLE);
					voiceButton.setBackgroundResource(R.drawable.btnvoice1);
					voiceMode = 0 ;
				}
			}
			// 发送按钮处理
			else if (v.getId() == R.id.btn_send) {
				// The plus button takes the place of the send button again.
				voiceMode = 0;
				plusButton.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.INVISIBLE);
				ChatActivity.scrollToBottom();
				// The text is trimmed, so whitespace-only input counts as empty and shows the
				// error toast instead of being sent.
				String message = inputEdit.getText().toString().trim();

				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setText(message);
				if (message.length() != 0) {
					try {
						XNSendMsg.getInstance().sendChatMessage(String.valueOf(1), String.valueOf(1), message,
								"", "", "", "", "");
					}
					catch (Exception e) {
						// A failed send is only logged, and the box is still cleared below.
						e.printStackTrace();
					}
				}
				else {
					Toast.makeText(context, R.string.xn_toast_errorinput, Toast.LENGTH_SHORT).show();
				}
				// The box is cleared whether or not a message was sent.
				inputEdit.setText("");
			}

		}
		else {
			showLeaveMsgDialog();
		}

	}

	private void showLeaveMsgDialog() {
		// 获得自定义布局
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.xn_dialog_leavemsg, null);
		final ActionDialog dialog = new ActionDialog(getContext(), 0, 0, linearLayout, R.style.radiusDialog);
		// Not cancelable, so the back key cannot dismiss it; closing is left to its two buttons.
		dialog.setCancelable(false);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(linearLayout);

		// 自定义布局中的控件
		Button positiveButton = (Button) linearLayout.findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new LeaveMsgClickListener(this, dialog));
		Button negativeButton = (Button) linearLayout.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new DismissClickListener(this, dialog));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Emoji pages come from the shared EmojiManager; initFacePages turns each group into a
		// grid.
		faceGroups = EmojiManager.getInstance().pages;
		menuGroups = new ArrayList<List<SizeInfo>>();
		List<SizeInfo> menuGroup = new ArrayList<SizeInfo>();
		int[] menu_drawables = {R.drawable.chat_photo_style, R.drawable.chat_camera_style,
				R.drawable.chat_summary_style, R.drawable.chat_menu_style,
				R.drawable.chat_tool_location_style, R.drawable.chat_u_style};
		String[] menuItems = {context.getResources().getString(R.string.xn_facerelativelayout_photo),
				context.getResources().getString(R.string.xn_facerelativelayout_camera),
				context.getResources().getString(R.string.xn_facerelativelayout_evaluate)};

		// The loop runs over the three labels, so only the first three drawables are used;
		// SizeInfo.width holds the drawable resource, height the item's position and label the
		// text.
		for (int i = 0; i < menuItems.length; i++) {
			SizeInfo sizeinfo1 = new SizeInfo();
			sizeinfo1.width = menu_drawables[i];
			sizeinfo1.label = menuItems[i];
			sizeinfo1.height = i;
			menuGroup.add(sizeinfo1);
		}
		menuGroups.add(menuGroup);
		// Child views exist only once inflation finishes, so they are looked up here rather than
		// in a constructor.
		bindViews();
	}

	public boolean hideFaceChooser() {
		boolean isHiden = false;
		// Returns true only when the panel was visible and has just been hidden.
		if (View.VISIBLE == faceChooseLayout.getVisibility()) {
			faceChooseLayout.setVisibility(View.GONE);
			isHiden = true;
		}
		return isHiden;
	}

	private void bindViews() {
		finishView = (ImageView) findViewById(R.id.sdk_chat_finsh);
		backView = (ImageView) findViewById(R.id.sdt_chat_back);
		viewPager = (ViewPager) findViewById(R.id.vp_contains);
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		recordButton = (Button) findViewById(R.id.btn_record);
		voiceButton = (ImageButton) findViewById(R.id.btn_ntvoice);
		voiceButton.setOnClickListener(this);
		dotsLayout = (LinearLayout) findViewById(R.id.iv_image);
		inputEdit.setOnClickListener(this);
		faceButton = (ImageButton) findViewById(R.id.btn_face);
		faceButton.setOnClickListener(this);
		faceChooseLayout = findViewById(R.id.ll_facechoose);
		plusButton = (ImageButton) findViewById(R.id.btn_plus);
		plusButton.setOnClickListener(this);
		// textWatcher is a field initializer, which runs before any constructor body, so it is
		// already set when this runs.
		inputEdit.addTextChangedListener(textWatcher);

		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		inputEdit.setOnFocusChangeListener(new FocusHideListener(this));
	}

	private TextWatcher textWatcher = new InputTextWatcher(this);

	public void initFacePages() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		faceAdapters = new ArrayList<EmojiAdapter>();
		// Every group but the last becomes a 7-column grid: 4 groups give 3 grids plus the 2
		// blanks, 5 pages in all. An empty group list leaves only the blanks.
		for (int i = 0; i < faceGroups.size() - 1; i++) {
			GridView view = new GridView(context);
			EmojiAdapter adapter = new EmojiAdapter(context, faceGroups.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			// Face grids send taps to onItemClick, which reads the item from faceAdapters.
			view.setOnItemClickListener(FaceRelativeLayout.this);
			view.requestFocus();
			view.setNumColumns(7);
			// 设置透明背景
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(2);
			view.setVerticalSpacing(2);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(0, 6, 10, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	public void initDots() {
		dots = new ArrayList<ImageView>();
		dotsLayout.removeAllViews();
		// pageViews must be built before this runs, since the dot count equals its size.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			dotsLayout.addView(iv, layoutParams);
			// The end dots belong to the blank pages and are hidden.
			if (i == 0 || i == pageViews.size() - 1) {
				iv.setVisibility(View.GONE);
			}
			// Dot 1 starts highlighted because both pager setups open on item 1, the first real
			// page.
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.d2);
			}
			dots.add(iv);
		}
	}

	private void setupMenuPager() {
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		// Item 1 skips the leading blank page.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		// The face and menu setups differ only in the page-change listener they install.
		viewPager.setOnPageChangeListener(new FaceGuardPageChangeListener(this));
	}

	private void setupFacePager() {
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new FacePageChangeListener(this));
	}

	public void initMenuPages() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		menuAdapters = new ArrayList<FunctionAdapter>();
		// Unlike the emoji builder, this uses every group; with the single group from
		// onFinishInflate the pager holds one 3-column grid between two blanks.
		for (int i = 0; i < menuGroups.size(); i++) {
			GridView view = new GridView(context);
			FunctionAdapter adapter = new FunctionAdapter(context, menuGroups.get(i));
			view.setAdapter(adapter);
			view.requestFocus();
			menuAdapters.add(adapter);
			view.setOnItemClickListener(itemClickListener);
			view.setNumColumns(3);
			view.setHorizontalSpacing(2);
			view.setVerticalSpacing(2);
			view.setBackgroundColor(Color.rgb(220, 220, 220));
			view.setCacheColorHint(0);
			view.setPadding(1, 0, 1, 1);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.TOP);
			pageViews.add(view);
		}
		View nullView2 = new View(context);
		pageViews.add(nullView2);
	}

	public void updateDots(int position) {
		// Starts at 1 because dot 0 is the hidden leading blank; position uses pager item indices,
		// so 2 lights the dot of the second real page.
		for (int i = 1; i < dots.size(); i++) {
			if (position == i) {
				dots.get(i).setBackgroundResource(R.drawable.d2);
			}
			else {
				dots.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The item is read from the adapter at currentPage, not from the clicked AdapterView.
		StatusInfo statusInfo = (StatusInfo) faceAdapters.get(currentPage).getItem(arg2);
		// The delete icon is recognised by its drawable resource id.
		if (statusInfo.getStatus() == R.drawable.face_del_icon) {
			int selection = inputEdit.getSelectionStart();
			String text = inputEdit.getText().toString().trim();
			// With the cursor at the start, nothing is deleted.
			if (selection > 0) {
				// 光标前两个字符可能越界，越界时按普通字符删除
				String text2 = selection >= 2 && selection - 2 <= text.length() ? text.substring(selection - 2) : "";
				// text2 is the trimmed text from two characters before the cursor to its end; when
				// it is exactly "]", everything from the last "[" to the cursor is removed as one
				// emoji code and the method returns.
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selection;
					inputEdit.getText().delete(start, end);
					return;
				}
				// Otherwise the one character before the cursor is deleted, and execution
				// continues to the append check below.
				inputEdit.getText().delete(selection - 1, selection);
			}
		}
		// Only items with a non-empty message notify the listener and insert a spannable icon
		// followed by a space.
		if (!TextUtils.isEmpty(statusInfo.getMessage())) {
			if (mListener != null)
				mListener.onFaceSelected(statusInfo);
			SpannableString spannableString = EmojiManager.getInstance().buildIconSpannable(getContext(),
					statusInfo.getStatus(), statusInfo.getMessage());

			inputEdit.append(spannableString);
			inputEdit.append(" ");
		}
	}

	public void setFunctionClickListener(MenuClickListener functionClickListener) {
		this.functionClickListener = functionClickListener;
	}

	public interface OnFaceSelectedListener {

		void onFaceSelected(StatusInfo emoji);

		void onFaceHidden();
	}

	public interface MenuClickListener {

		void onMenuSelected(SizeInfo labeinfo);
	}
}
