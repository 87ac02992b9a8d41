/*
 * Leave-a-message form whose onCreate finds the name, phone, email and message fields and gives
 * phone and email their keyboard types. It keeps the soft keyboard hidden at start and wires the
 * background, back icon and finish text to their listeners. The checks and filter below are
 * package-private or static, so listeners holding this activity can call them.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 留言
 * 
 */
public class LeaveMsgActivity extends Activity{
	
	public static InputMethodManager inputMethodManager;
	private ImageView backView;
	private TextView finishView;
	
	 private RelativeLayout rootLayout;

	 EditText nameEdit;
	 EditText phoneEdit;
	 EditText emailEdit;
	 EditText leaveMsgEdit;
	 public String lastText;
	 public static int inputState = 0; // 输入法状态

	 
	 public  Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.xn_activity_leavemsgpage);
		context = LeaveMsgActivity.this;
		
		inputState = 0;
		
		backView = (ImageView) findViewById(R.id.sdt_chat_back);
		finishView = (TextView) findViewById(R.id.sdk_chat_finsh);
		leaveMsgEdit = (EditText) findViewById(R.id.tv_leavemsg);
		leaveMsgEdit.addTextChangedListener(textWatcher);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		phoneEdit = (EditText) findViewById(R.id.tv_phone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		emailEdit = (EditText) findViewById(R.id.tv_email);
		nameEdit = (EditText) findViewById(R.id.tv_name);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		
		rootLayout = (RelativeLayout) findViewById(R.id.re_father);
		rootLayout.setOnClickListener(new HideKeyboardClickListener(LeaveMsgActivity.this));// 设置隐藏监听
		backView.setOnClickListener(new FinishClickListener(LeaveMsgActivity.this));	
		finishView.setOnClickListener(new SubmitClickListener(LeaveMsgActivity.this));// 设置关闭留言监听
	}
	
	/**
	 * A field initializer runs in the constructor, before onCreate, so this watcher already exists
	 * when onCreate registers it on the message field.
	 */
	TextWatcher textWatcher = new LengthLimitWatcher(this);
	
	final boolean isValidPhone (String phone)
	{
		// matches() must cover the whole string: a leading 1, then one of 3, 4, 5, 7 or 8, then
		// nine digits, so "13812345678" passes and "12812345678" fails.
		String regExp = "[1][34578]\\d{9}";
		return phone.matches(regExp);
	}
	
	final boolean isValidEmail(String email){
		String regExp = "\\w+@\\w+\\.\\w+";
		return email.matches(regExp);
	}
	
	public static String filterInvalidChars(String str) throws PatternSyntaxException{
		// Deletes each character outside the class, e.g. "hi<b>!" becomes "hib" because '<', '>'
		// and the ASCII '!' are not listed.
		String invalidCharsPattern = "[^a-zA-Z0-9\u4e00-\u9fa5\\s* fnrtv，,。.？：；‘’！“”—……、]";
		Pattern   p   =   Pattern.compile(invalidCharsPattern);
		Matcher   m   =   p.matcher(str); 
		return   m.replaceAll("");
	}
}
