/*
 * Binds a list of ChatMessage objects to chat rows for a list view, picking one of six row layouts
 * from each message's isComMeg value and reusing inflated rows through a holder kept in the view's
 * tag. getView builds or reuses the holder, then calls a bind method for the content and, for
 * outgoing rows, an update method that shows the progress, failure or retry views for sendStatus.
 * formatTime decides per row whether a send-time header appears by comparing the message's
 * timestamp with the previous message in the same list. Voice playback state sits partly in static
 * fields shared by every adapter instance, so stopPlaying and playVoice reset whichever row was
 * last animated before a new clip starts.
 */
package com.mitenia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.activity.ChatActivity;
import com.mitenia.imageloader.ImageLoader;
import com.mitenia.media.ChatUtils;
import com.mitenia.media.EmojiManager;
import com.mitenia.media.Logger;
import com.mitenia.model.ChatMessage;
import com.mitenia.R;
import com.mitenia.track.ChatManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored as given, not copied, so rows show whatever that list holds when
	 * the list view next asks for them.
	 */
	private List<ChatMessage> messages ;
	private LayoutInflater inflater ;
	static Context context ;

	public ChatMessageAdapter(Context context,List<ChatMessage> messages){
		this.messages = messages ;
		this.inflater = LayoutInflater.from(context);
		// This assigns a static field, so the context of the most recently built adapter is the
		// one every instance uses for image loading, emoji spans and toasts.
		this.context = context ;
	}

	/**
	 * These values equal the numbers stored in isComMeg; getItemViewType returns them directly, so
	 * they must stay within 0 to 5 to match getViewTypeCount.
	 */
	private static final int TYPE_TEXT_LEFT = 0 ;		
	private static final int TYPE_TEXT_RIGHT = 1;		
	private static final int TYPE_IMAGE_LEFT = 2;		
	private static final int TYPE_IMAGE_RIGHT = 3;		
	private static final int TYPE_VOICE_LEFT = 4;		
	private static final int TYPE_VOICE_RIGHT = 5;		
	Map<String,String>sessionExtras = new HashMap<String,String>() ;
	TextView timeText;
	int currentPosition;

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is just its index, so ids shift when messages are inserted before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int count = 0 ;
		try{
			// A null or non-numeric isComMeg makes parseInt throw; the exception is logged and the
			// row falls back to type 0, left text.
			count = Integer.parseInt(messages.get(position).getIsComMeg());
		}catch(Exception e){
			Logger.log("出错了", e.toString());
		}
		return count;
	}

	@Override
	public int getViewTypeCount() {
		// Six types cover the constants 0 to 5, letting the list view recycle each kind of row
		// only into rows of the same kind.
		return 6;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChatMessage bean = messages.get(position);		
		int position_type = 0;
		if(!TextUtils.isEmpty(bean.getIsComMeg())) {
			// An empty or null value keeps type 0 here, but unlike getItemViewType a non-numeric
			// value throws NumberFormatException from getView.
			position_type = Integer.parseInt(bean.getIsComMeg());
		}
		// A null convertView means a fresh row: inflate the layout, look up its child views once
		// into a holder and store it as the tag; otherwise the holder is read back from the tag
		// and only the data is rebound.
		if (convertView == null) {
			switch (position_type) {		
			case TYPE_TEXT_LEFT:	

				// Inflating with a null parent means the layout_ attributes on the row's root
				// element are not applied from the XML.
				convertView = inflater.inflate(R.layout.xn_chatting_item_msg_text_left,
						null);
				final TextLeftHolder textLeftHolder = new TextLeftHolder();
				textLeftHolder.sendTimeText = (TextView) convertView
						.findViewById(R.id.tv_lt_sendtime);
				textLeftHolder.contentText = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);				
				textLeftHolder.sendTimeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_lefttext_sendtime);
				textLeftHolder.headView = (ImageView) convertView
						.findViewById(R.id.div_userhead);
				
				// The listener is created on every bind with the current message and position, so
				// a recycled row never acts on the message it showed before.
				textLeftHolder.contentText.setOnLongClickListener(new TextLeftLongClickListener(this, bean,position));
				if(bean.getUserIcon() != null && bean.getUserIcon().length() != 0){
					loadHeadIcon(bean.getUserIcon(),textLeftHolder.headView);
				}
				// getMdate is a long; appending an empty string turns it into the decimal string
				// formatTime parses back with Long.parseLong.
				String timeStr = formatTime(bean.getMdate()+"",position,messages);
				// An empty string from formatTime means the gap to the previous message was 30 s
				// or less, so the whole header layout is hidden; TextUtils.isEmpty already treats
				// null as empty.
				if(!TextUtils.isEmpty(timeStr) && timeStr != null){
					textLeftHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					textLeftHolder.sendTimeText.setText(timeStr);
				}else{
					textLeftHolder.sendTimeText.setText(timeStr);
					textLeftHolder.sendTimeLayout.setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(bean.getText())) {
					bindTextLeft(textLeftHolder,bean);
				} else {
					textLeftHolder.contentText.setText("");
				}
				convertView.setTag(textLeftHolder);		
				break;

			case TYPE_VOICE_RIGHT: 

				convertView = inflater.inflate(
						R.layout.xn_chatting_item_msg_voice_right, null);
				final VoiceRightHolder voiceRightHolder = new VoiceRightHolder();
				voiceRightHolder.sendTimeText = (TextView) convertView
						.findViewById(R.id.tv_rv_sendtime);
				voiceRightHolder.lengthText = (TextView) convertView
						.findViewById(R.id.tv_length_r);
				voiceRightHolder.voiceLayout = (RelativeLayout) convertView
						.findViewById(R.id.i_tv_chatcc);
				voiceRightHolder.sendTimeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_rightvoice_sendtime);
				voiceRightHolder.sendProgress = (ProgressBar)convertView.
						findViewById(R.id.pb_voice);
				voiceRightHolder.retryIcon = (ImageView)convertView.
						findViewById(R.id.iv_rv_false);
				voiceRightHolder.voiceIcon = (ImageView) convertView
						.findViewById(R.id.iv_chatting_r);
				// bindVoiceRight fills length, width, time header and the click target first;
				// updateVoiceRightStatus then sets the progress and retry views from sendStatus.
				bindVoiceRight(position,bean, voiceRightHolder);
				updateVoiceRightStatus(position,bean, voiceRightHolder);
				convertView.setTag(voiceRightHolder);
				break;

			case TYPE_IMAGE_LEFT:	

				convertView = inflater.inflate(
						R.layout.xn_chatting_item_msg_image_left, null);
				final ImageLeftHolder imageLeftHolder = new ImageLeftHolder();
				imageLeftHolder.sendTimeText = (TextView) convertView
						.findViewById(R.id.tv_li_sendtime);
				imageLeftHolder.imageView = (ImageView) convertView
						.findViewById(R.id.l_tv_chatimage);
				imageLeftHolder.emoticonView = (ImageView) convertView
						.findViewById(R.id.l_chatemo);
				imageLeftHolder.sendTimeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_leftimg_sendtime);
				imageLeftHolder.headView = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				imageLeftHolder.webView = (WebView) convertView.findViewById(R.id.l_web_view);
				imageLeftHolder.webLayout = (RelativeLayout) convertView.findViewById(R.id.l_rl_wv);
				imageLeftHolder.webView.setBackgroundResource(R.drawable.l2);
				// A color background of 0 is fully transparent and replaces the drawable set on
				// the line before.
				imageLeftHolder.webView.setBackgroundColor(0);
				if(bean.getUserIcon() != null && bean.getUserIcon().length() != 0){
					loadHeadIcon(bean.getUserIcon(),imageLeftHolder.headView);
				}
				String timeStr2;
				timeStr2 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(timeStr2) && timeStr2 != null){
					imageLeftHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					imageLeftHolder.sendTimeText.setText(timeStr2);
				}else{
					imageLeftHolder.sendTimeText.setText(timeStr2);
					imageLeftHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				bindImageLeft(imageLeftHolder,bean);
				convertView.setTag(imageLeftHolder);
				break;

			case TYPE_IMAGE_RIGHT:	

				convertView = inflater.inflate(
						R.layout.xn_chatting_item_msg_image_right, null);
				final ImageRightHolder imageRightHolder = new ImageRightHolder();
				imageRightHolder.sendTimeText = (TextView) convertView
						.findViewById(R.id.tv_ri_sendtime);
				imageRightHolder.imageView = (ImageView) convertView
						.findViewById(R.id.i_tv_chatimage);
				imageRightHolder.sendTimeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_rightimg_sendtime);
				imageRightHolder.sendProgress = (ProgressBar)convertView.
						findViewById(R.id.pb_image);
				imageRightHolder.imageProgress = (ProgressBar)convertView.
						findViewById(R.id.pb_imagei);

				imageRightHolder.failIcon = (ImageView)convertView.
						findViewById(R.id.iv_ri_false);
				imageRightHolder.retryIcon = (ImageView)convertView.
						findViewById(R.id.iv_ri_falsei);
				imageRightHolder.webView = (WebView) convertView.findViewById(R.id.r_web_view);
				imageRightHolder.webLayout = (RelativeLayout) convertView.findViewById(R.id.r_rl_wv);
				String time2 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(time2) && time2 != null){
					imageRightHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					imageRightHolder.sendTimeText.setText(time2);
				}else{
					imageRightHolder.sendTimeText.setText(time2);
					imageRightHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				// The placeholder goes in first so a row whose URL is empty, or whose image is
				// still loading, does not keep showing a recycled picture.
				imageRightHolder.imageView.setImageResource(R.drawable.pic_icon);
				bindImageRight(bean, imageRightHolder);
				updateImageRightStatus(position,bean, imageRightHolder);
				convertView.setTag(imageRightHolder);
				break;

			case TYPE_TEXT_RIGHT:	

				convertView = inflater.inflate(
						R.layout.xn_chatting_item_msg_text_right, null);
				final TextRightHolder textRightHolder = new TextRightHolder();
				textRightHolder.sendTimeText = (TextView) convertView
						.findViewById(R.id.tv_rt_sendtime);
				textRightHolder.contentText = (TextView) convertView
						.findViewById(R.id.sdk_tv_chatcontent);
				textRightHolder.sendTimeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_righttext_sendtime);
				textRightHolder.sendProgress = (ProgressBar)convertView.
						findViewById(R.id.pb_text);
				textRightHolder.failIcon = (ImageView)convertView.
						findViewById(R.id.iv_rt_false);
				
				textRightHolder.contentText.setOnLongClickListener(new TextRightLongClickListener(this, bean,position));
				String time = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(time) && time != null){
					textRightHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					textRightHolder.sendTimeText.setText(time);
				}else{
					textRightHolder.sendTimeText.setText(time);
					textRightHolder.sendTimeLayout.setVisibility(View.GONE);
				}

				// Content is bound before the status update, which may scroll the list to this row
				// when sendStatus is 2.
				bindTextRight(bean, textRightHolder);
				updateTextRightStatus(position,bean, textRightHolder);
				convertView.setTag(textRightHolder);		
				break;

			default:
				break;
			}

		} else {
			switch (position_type) {
			case TYPE_TEXT_LEFT:

				// The cast holds because the list view only returns a convertView created for the
				// same view type as this position.
				final TextLeftHolder textLeftHolder = (TextLeftHolder) convertView.getTag();
				textLeftHolder.contentText.setOnLongClickListener(new TextLeftLongClickListener(this, bean,position));
				if(bean.getUserIcon() != null && bean.getUserIcon().length() != 0){
					loadHeadIcon(bean.getUserIcon(),textLeftHolder.headView);
				}
				String time1 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(time1) && time1 != null){
					textLeftHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					textLeftHolder.sendTimeText.setText(time1);
				}else{
					textLeftHolder.sendTimeText.setText(time1);
					textLeftHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(bean.getText())) {
					bindTextLeft(textLeftHolder,bean);
				} else {
					textLeftHolder.contentText.setText("");
				}
				break;

			case TYPE_TEXT_RIGHT:

				final TextRightHolder textRightHolder = (TextRightHolder) convertView.getTag();
				textRightHolder.contentText.setOnLongClickListener(new TextRightLongClickListener(this, bean,position));
				final String time2 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(time2) && time2 != null){
					textRightHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					textRightHolder.sendTimeText.setText(time2);
				}else{
					textRightHolder.sendTimeText.setText(time2);
					textRightHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				bindTextRight(bean, textRightHolder);
				updateTextRightStatus(position,bean, textRightHolder);
				break;

			case TYPE_IMAGE_LEFT:	
				final ImageLeftHolder imageLeftHolder = (ImageLeftHolder) convertView.getTag();
				if(bean.getUserIcon() != null && bean.getUserIcon().length() != 0){
					loadHeadIcon(bean.getUserIcon(),imageLeftHolder.headView);
				}
				final String leftTime2 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(leftTime2) && leftTime2 != null){
					imageLeftHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					imageLeftHolder.sendTimeText.setText(leftTime2);
				}else{
					imageLeftHolder.sendTimeText.setText(leftTime2);
					imageLeftHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				bindImageLeft(imageLeftHolder,bean);
				break;

			case TYPE_IMAGE_RIGHT:	
				final ImageRightHolder imageRightHolder = (ImageRightHolder) convertView.getTag();
				// Resets the recycled image to the placeholder before bindImageRight decides
				// between the WebView and the image view.
				imageRightHolder.imageView.setImageResource(R.drawable.pic_icon);
				final String time3 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(time3) && time3 != null){
					imageRightHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					imageRightHolder.sendTimeText.setText(time3);
				}else{
					imageRightHolder.sendTimeText.setText(time3);
					imageRightHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				bindImageRight(bean, imageRightHolder);
				updateImageRightStatus(position,bean, imageRightHolder);
				break;

			case TYPE_VOICE_RIGHT: 
				final VoiceRightHolder voiceRightHolder = (VoiceRightHolder) convertView.getTag();
				voiceRightHolder.lengthText.setText(bean.getLength() + "″" + " ");
				final String time5 = formatTime(bean.getMdate()+"",position,messages);
				if(!TextUtils.isEmpty(time5) && time5 != null){
					voiceRightHolder.sendTimeLayout.setVisibility(View.VISIBLE);
					voiceRightHolder.sendTimeText.setText(time5);
				}else{
					voiceRightHolder.sendTimeText.setText(time5);
					voiceRightHolder.sendTimeLayout.setVisibility(View.GONE);
				}
				// bindVoiceRight also recomputes the bubble width and compares the clip with the
				// one playing, so a recycled voice row's icon follows the current playback.
				bindVoiceRight(position,bean, voiceRightHolder);
				updateVoiceRightStatus(position,bean, voiceRightHolder);
				break;	

			default:
				break;
			}

		}
		return convertView;
	}

	/**
	 * The sendStatus field holds the send state. At 0 the progress bar is shown, at 1 nothing
	 * extra is shown, and at 2 the retry icon is shown and the list scrolls to this row. Any other
	 * value leaves the views as they were, which on a recycled row means the previous message's
	 * state.
	 */
	private void updateVoiceRightStatus(int position,
			ChatMessage bean, VoiceRightHolder voiceRightHolder) {
		// A null sendStatus leaves all status views untouched; a non-numeric one makes parseInt
		// throw.
		if(bean.getSendStatus() != null) {
			switch(Integer.parseInt(bean.getSendStatus())){
			case 0:
				voiceRightHolder.sendProgress.setVisibility(View.VISIBLE);
				voiceRightHolder.retryIcon.setVisibility(View.GONE);
				break;
			case 1:
				voiceRightHolder.sendProgress.setVisibility(View.GONE);
				voiceRightHolder.retryIcon.setVisibility(View.GONE);
				break;
			case 2:
				voiceRightHolder.sendProgress.setVisibility(View.GONE);
				voiceRightHolder.retryIcon.setVisibility(View.VISIBLE);
				// The retry listener is attached only in the failed state, so tapping the icon
				// acts on the message bound at this moment.
				voiceRightHolder.retryIcon.setOnClickListener(new VoiceRightRetryListener(this, bean,voiceRightHolder));
				// chatList is a static list view in ChatActivity; selecting this position scrolls
				// the chat so the failed message is on screen.
				ChatActivity.chatList.setSelection(position);

				break;
			}
		}
	}

	private void bindVoiceRight(final int position,
			ChatMessage bean, 
			final VoiceRightHolder voiceRightHolder) {
		// The bubble width grows with the recorded length in seconds: under 20 s gives 120, 20 to
		// 39 s gives 180, and 40 s or more gives 260. For example, 25 gives 180. A non-numeric
		// length throws NumberFormatException.
		ViewGroup.LayoutParams layoutParams = voiceRightHolder.voiceLayout.getLayoutParams();
		// A null length skips the width step, so a recycled row keeps the width it had for its
		// previous message.
		if (bean.getLength() != null) {
			if (Integer.parseInt(bean.getLength()) < 20) {
				layoutParams.width = 120;
				voiceRightHolder.voiceLayout.setLayoutParams(layoutParams);
			} else if (Integer.parseInt(bean.getLength()) >= 20 && Integer.parseInt(bean.getLength()) < 40) {
				layoutParams.width = 180;
				voiceRightHolder.voiceLayout.setLayoutParams(layoutParams);
			} else if (Integer.parseInt(bean.getLength()) >= 40) {
				layoutParams.width = 260;
				voiceRightHolder.voiceLayout.setLayoutParams(layoutParams);
			}
		}
		voiceRightHolder.lengthText.setText(bean.getLength() + "″" + " ");
		String newStr = formatTime(bean.getMdate()+"",position,messages);
		if(!TextUtils.isEmpty(newStr) && newStr != null){
			voiceRightHolder.sendTimeLayout.setVisibility(View.VISIBLE);
			voiceRightHolder.sendTimeText.setText(newStr);
		}else{
			voiceRightHolder.sendTimeText.setText(newStr);
			voiceRightHolder.sendTimeLayout.setVisibility(View.GONE);
		}
		// The local file name comes from the URL: without an ".amr" ending, the last ten
		// characters plus ".amr" are used, so a URL ending "1234567890" gives "1234567890.amr"; a
		// URL shorter than ten characters throws here, and a null URL throws on endsWith.
		String path = bean.getUrl();							
		String name;
		String localPath;
		if (!path.endsWith(".amr")) {						
			name = path.substring(path.length() - 10, path.length()) + ".amr";
			localPath = "/Ntalker/recordaudio/" + name;			
			localPath = Environment.getExternalStorageDirectory() + localPath;
		} else {
			// lastIndexOf("/") is the start index, so the name keeps its leading slash:
			// ".../ab12.amr" gives "/ab12.amr" and the path ends "recordaudio//ab12.amr".
			name = path.substring(path.lastIndexOf("/"));
			localPath = "/Ntalker/recordaudio/" + name;
			localPath = Environment.getExternalStorageDirectory() + localPath;				
		}

		final ImageView imageView = (ImageView)voiceRightHolder.voiceLayout.
				findViewById(R.id.iv_chatting_r);

		// playingPath is set by playVoice; only the row whose local path matches it can show the
		// running animation, every other row gets the still icon.
		if(!playingPath.equals(localPath)){
			imageView.setImageResource(R.drawable.qw);
		}else{
			// When this row is the one playing, the animation is restarted on the new ImageView
			// and that view becomes the one stopPlaying will reset, since the previous view may
			// now belong to a different message.
			if (playing) {
				imageView.setImageResource(R.drawable.voice_anim);
				AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
				ad.start();
				playingDrawable = ad ;
				playingImage = imageView ;
			}			
		}
		// The listener gets both the remote URL and the derived local path for this message.
		voiceRightHolder.voiceLayout.setOnClickListener(new VoiceRightClickListener(this, position,bean, path, localPath));
	}

	private void updateImageRightStatus(int position,
			ChatMessage bean, ImageRightHolder imageRightHolder) {
		// getExtension must be non-null here because equals is called on it; the GIF path uses
		// sendProgress and failIcon, other images use imageProgress and retryIcon.
		if(bean.getSendStatus() != null) {
			switch(Integer.parseInt(bean.getSendStatus())){
			case 0:
				if(bean.getExtension().equals("gif")){ 
					imageRightHolder.sendProgress.setVisibility(View.VISIBLE);
					imageRightHolder.failIcon.setVisibility(View.GONE);
					imageRightHolder.imageProgress.setVisibility(View.GONE);
					imageRightHolder.retryIcon.setVisibility(View.GONE);

				}else{
					imageRightHolder.sendProgress.setVisibility(View.GONE);
					imageRightHolder.failIcon.setVisibility(View.GONE);
					imageRightHolder.imageProgress.setVisibility(View.VISIBLE);
					imageRightHolder.retryIcon.setVisibility(View.GONE);		

				}

				break;
			// Both branches of the sent state hide all four status views, so the extension makes
			// no difference here.
			case 1:
				if(bean.getExtension().equals("gif")){
					imageRightHolder.sendProgress.setVisibility(View.GONE);
					imageRightHolder.failIcon.setVisibility(View.GONE);
					imageRightHolder.imageProgress.setVisibility(View.GONE);
					imageRightHolder.retryIcon.setVisibility(View.GONE);
				}else{
					imageRightHolder.sendProgress.setVisibility(View.GONE);
					imageRightHolder.failIcon.setVisibility(View.GONE);
					imageRightHolder.imageProgress.setVisibility(View.GONE);
					imageRightHolder.retryIcon.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(bean.getExtension().equals("gif")){
					imageRightHolder.sendProgress.setVisibility(View.GONE);
					imageRightHolder.failIcon.setVisibility(View.VISIBLE);
					imageRightHolder.imageProgress.setVisibility(View.GONE);
					imageRightHolder.retryIcon.setVisibility(View.GONE);
					// This listener is attached to failIcon, which this branch has just shown.
					imageRightHolder.failIcon.setOnClickListener(new PhotoSaveClickListener(this, bean,imageRightHolder));	
				}else{
					imageRightHolder.sendProgress.setVisibility(View.GONE);
					imageRightHolder.failIcon.setVisibility(View.GONE);
					imageRightHolder.imageProgress.setVisibility(View.GONE);
					imageRightHolder.retryIcon.setVisibility(View.VISIBLE);
					// Non-GIF failures use the retry icon and a different listener class from the
					// GIF case above.
					imageRightHolder.retryIcon.setOnClickListener(new PhotoSaveAltClickListener(this, bean,imageRightHolder));	
				}		
				// Runs for both extensions in the failed state, scrolling the list to the failed
				// image.
				ChatActivity.chatList.setSelection(position);
				break;
			}
		}
	}

	private void bindImageRight(ChatMessage bean,
			ImageRightHolder imageRightHolder) {
		// GIFs are shown through a WebView inside webLayout because the image view path is used
		// only for other extensions.
		if("gif".equals(bean.getExtension())){
			imageRightHolder.imageView.setVisibility(View.GONE);
			imageRightHolder.webLayout.setVisibility(View.VISIBLE);
			imageRightHolder.webView.loadUrl("");
			imageRightHolder.webView.getSettings().setJavaScriptEnabled(true);
			imageRightHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			imageRightHolder.webView.setWebViewClient(new LinkWebViewClient(this));

			String path;
			if(bean.getSourceUrl().endsWith("gif")) path = "file://" + bean.getSourceUrl();
			else path = bean.getSourceUrl();
			// The image sits in a small HTML page at 100% width; htmlEncode escapes quotes and
			// angle brackets so the path cannot end the src attribute.
			String data = "<HTML><body bgcolor='#f3f3f3'><div align=center><IMG style='width:100%;'" + "src='" + TextUtils.htmlEncode(path) + "'/></div></body></html>";
			imageRightHolder.webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8",null);
			// The touch listener on the WebView replaces the click handling used for plain images.
			imageRightHolder.webView.setOnTouchListener(new GifTouchListener(this, bean));

		}else{ 
			// For non-GIF images the WebView layout is hidden so a recycled GIF row does not show
			// through.
			imageRightHolder.webLayout.setVisibility(View.GONE);
			imageRightHolder.imageView.setVisibility(View.VISIBLE);			
			// An empty url means there is no image to load, so the placeholder stays.
			if(bean.getUrl().length() != 0){
				ChatManager.getInstance().showImage(context, bean.getUrl(), imageRightHolder.imageView);
			}else{
				imageRightHolder.imageView.setImageResource(R.drawable.pic_icon);
			}
			imageRightHolder.imageView.setOnClickListener(new ImageRightClickListener(this, bean));	
		}
	}

	private void bindImageLeft(ImageLeftHolder imageLeftHolder,
			ChatMessage bean) {
		// Unlike bindImageRight, the left side decides GIF from either the extension or the source
		// URL, and passes the source URL to the page without a file prefix.
		String type = bean.getExtension();
		String path;
		// A source URL ending in "gif" forces the WebView path even when the extension field says
		// otherwise.
		if(bean.getSourceUrl().endsWith("gif")) type = "gif";

		if("gif".equals(type)){
			// All three image containers get an explicit visibility on every bind so a recycled
			// row never shows two at once.
			imageLeftHolder.emoticonView.setVisibility(View.GONE);
			imageLeftHolder.imageView.setVisibility(View.GONE);
			imageLeftHolder.webLayout.setVisibility(View.VISIBLE);
			imageLeftHolder.webView.loadUrl("");
			imageLeftHolder.webView.getSettings().setJavaScriptEnabled(true);
			imageLeftHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			imageLeftHolder.webView.setWebViewClient(new ImageLeftWebViewClient(this));
			path = bean.getSourceUrl();
			String data = "<HTML><body bgcolor='#f3f3f3'><div align=center><IMG style='width:100%;'" + "src='" + TextUtils.htmlEncode(path) + "'/></div></body></html>";
			imageLeftHolder.webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8",null);
			imageLeftHolder.webView.setOnTouchListener(new ImageLeftTouchListener(this, bean));		
		}else{ 
			imageLeftHolder.webLayout.setVisibility(View.GONE);
			imageLeftHolder.imageView.setVisibility(View.VISIBLE);
			imageLeftHolder.emoticonView.setVisibility(View.GONE);
			// The click listener is set on the image view before the emotion check, so it is
			// present even when the emoticon view ends up shown instead.
			imageLeftHolder.imageView.setOnClickListener(new ImageLeftClickListener(this, bean));
			String title = bean.getEmotion();

			// getEmotion is parsed as an integer, so a non-numeric value throws; only the value 1
			// selects the emoticon view, which loads the source URL, while other values load the
			// url field into the image view.
			if(title != null && Integer.parseInt(title) == 1){ 
				// shown in the emoticon view instead of the image view
				imageLeftHolder.webLayout.setVisibility(View.GONE);
				imageLeftHolder.imageView.setVisibility(View.GONE);
				imageLeftHolder.emoticonView.setVisibility(View.VISIBLE);
				ChatManager.getInstance().showImage(context, bean.getSourceUrl(), imageLeftHolder.emoticonView);
			}else{
				ChatManager.getInstance().showImage(context, bean.getUrl(), imageLeftHolder.imageView);
			}
		}

	}

	private void updateTextRightStatus(int position,
			ChatMessage bean, TextRightHolder textRightHolder) {
		// Same three states as the voice row: 0 shows the progress bar, 1 hides both views, 2
		// shows the fail icon with a retry listener and scrolls to the row.
		if(bean.getSendStatus() != null) {
			switch(Integer.parseInt(bean.getSendStatus())){
			case 0:
				textRightHolder.sendProgress.setVisibility(View.VISIBLE);
				textRightHolder.failIcon.setVisibility(View.GONE);
				break;
			case 1:
				textRightHolder.sendProgress.setVisibility(View.GONE);
				textRightHolder.failIcon.setVisibility(View.GONE);
				break;
			case 2:
				textRightHolder.sendProgress.setVisibility(View.GONE);
				textRightHolder.failIcon.setVisibility(View.VISIBLE);
				textRightHolder.failIcon.setOnClickListener(new TextRightRetryListener(this, bean,textRightHolder));

				ChatActivity.chatList.setSelection(position);
				break;
			}
		}
	}

	private void bindTextRight(ChatMessage bean, TextRightHolder textRightHolder) {
		// When ChatManager holds a non-empty address, messages containing it get a click handler
		// instead of automatic links, and the address is highlighted through EmojiManager.
		if(ChatManager.getInstance().info.getAddress() != null && !TextUtils.isEmpty(ChatManager.getInstance().info.getAddress())){ 			

			// getText must be non-null here; contains throws on a null text.
			if(bean.getText().contains(ChatManager.getInstance().info.getAddress())){
				// A mask of 0 turns off automatic linking so the click listener below handles taps
				// on the whole text instead.
				textRightHolder.contentText.setAutoLinkMask(0x0000);
				textRightHolder.contentText.setFocusable(true);
				textRightHolder.contentText.setOnClickListener(new TextRightContentClickListener(this, bean));
			}else{
				textRightHolder.contentText.setAutoLinkMask(Linkify.ALL);
			}
			SpannableString keySpanStr = EmojiManager.getInstance().highlightKeyword(context, bean.getText(), ChatManager.getInstance().info.getAddress());
			textRightHolder.contentText.setText(keySpanStr);
		}else{ 			

			// Without an address only emoji conversion is applied, and the auto-link mask keeps
			// whatever value the view already had.
			SpannableString span = EmojiManager.getInstance().toEmojiSpannable(context, bean.getText());

			textRightHolder.contentText.setText(span);
		}


	}

	private void bindTextLeft(TextLeftHolder textLeftHolder, ChatMessage bean) {
		if(ChatManager.getInstance().info.getAddress() != null  && !TextUtils.isEmpty(ChatManager.getInstance().info.getAddress())){
			// Follows the same address rule as bindTextRight, with a listener class for incoming
			// messages.
			if(bean.getText().contains(ChatManager.getInstance().info.getAddress())){
				textLeftHolder.contentText.setAutoLinkMask(0x0000);
				textLeftHolder.contentText.setFocusable(true);
				textLeftHolder.contentText.setOnClickListener(new TextLeftContentClickListener(this, bean));
			}else{
				textLeftHolder.contentText.setAutoLinkMask(Linkify.ALL);
			}
			SpannableString keySpanStr = EmojiManager.getInstance().highlightKeyword(context, bean.getText(), ChatManager.getInstance().info.getAddress());
			textLeftHolder.contentText.setText(keySpanStr);
		}else{
			SpannableString span = EmojiManager.getInstance().toEmojiSpannable(context, bean.getText());
			textLeftHolder.contentText.setText(span);
		}
	}

	/**
	 * Each holder caches the child views of one row layout so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	class TextLeftHolder {
		public TextView sendTimeText;
		public TextView contentText;
		public RelativeLayout sendTimeLayout;
		public ImageView headView;
	}

	class TextRightHolder {
		public TextView sendTimeText;
		public TextView contentText;
		public RelativeLayout sendTimeLayout;
		public ProgressBar sendProgress;
		public ImageView failIcon;
	}

	class ImageLeftHolder {
		public TextView sendTimeText;
		public ImageView imageView;
		public ImageView emoticonView;
		public RelativeLayout sendTimeLayout;
		public ImageView headView;
		public WebView webView;
		public RelativeLayout webLayout;
	}

	class ImageRightHolder {
		public TextView sendTimeText;
		public ImageView imageView;
		public RelativeLayout sendTimeLayout;
		public ProgressBar sendProgress;
		public ProgressBar imageProgress;
		public ImageView failIcon;
		public ImageView retryIcon;
		public WebView webView;
		public RelativeLayout webLayout;
	}

	class VoiceLeftHolder {
		public TextView sendTimeText;
		public TextView lengthText;
		public ImageView voiceIcon;
		public RelativeLayout voiceLayout;
		public RelativeLayout sendTimeLayout;
		public ImageView headView;
	}

	class VoiceRightHolder {
		public TextView sendTimeText;
		public TextView lengthText;
		public ImageView voiceIcon;
		public RelativeLayout voiceLayout;
		public RelativeLayout sendTimeLayout;
		public ProgressBar sendProgress;
		public ImageView retryIcon;
		public ImageView iconView;
		public ImageView headView;
	}

	// A time is only shown when more than 30 s passed since the previous message
	public static String formatTime(String time,int currentPosition,List<ChatMessage> mData){ 

		// time must be epoch milliseconds as a decimal string; Long.parseLong throws on anything
		// else, and mData must hold the message at currentPosition - 1 when currentPosition is
		// positive.
		String timeString ="";
		if(currentPosition > 0){
			long preTime = mData.get(currentPosition-1).getMdate();
			// Worked example: previous 1000000 and current 1030001 differ by 30001, so a time is
			// built; a current value of 1030000 differs by exactly 30000, and the empty string is
			// returned.
			if(Long.parseLong(time)-preTime > 30000){
				Long time2 = Long.parseLong(time);
				// SimpleDateFormat uses the device's default time zone and locale, so the same
				// timestamp can format differently on another device.
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				timeString = sdf.format(new Date(time2));
				// In "MM-dd HH:mm" characters 3 to 5 are the two day digits and the following
				// space, so only the day of month is compared with the current timestamp's.
				String timeString2 = timeString.substring(3, 6);
				Long currentTime;
				try {
					currentTime = Long.parseLong(ChatUtils.currentTimestamp());
					// A matching day shortens the text to just "HH:mm"; otherwise the month and
					// day stay in front of the time.
					if(timeString2.equals(sdf.format(new Date(currentTime)).substring(3, 6))){
						timeString = new SimpleDateFormat("HH:mm").format(new Date(time2));
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}else{

			// The first row has no previous message, so its time header is always built with the
			// same day rule.
			Long time2 = Long.parseLong(time);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			timeString = sdf.format(new Date(time2));
			String timeString2 = timeString.substring(3, 6);
			Long currentTime;
			try {
				currentTime = Long.parseLong(ChatUtils.currentTimestamp());
				if(timeString2.equals(sdf.format(new Date(currentTime)).substring(3, 6))){
					timeString = new SimpleDateFormat("HH:mm").format(new Date(time2));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}					

		}
		return timeString;
	}

	/**
	 * Callers pass only non-empty URLs; ImageLoader receives the kefu drawable in both of its
	 * resource slots, and a null URL sets that drawable directly.
	 */
	private void loadHeadIcon(String headUrl, ImageView imageView) {

		Log.i("headIcon", headUrl);
		if(headUrl != null){
			ImageLoader.getInstance(context).display(headUrl, imageView,R.drawable.kefu,R.drawable.kefu);
		}else{

			imageView.setImageResource(R.drawable.kefu);
		}
	}

	/**
	 * The player, the playing flag, the animation and the animated view are static and shared by
	 * every adapter instance, while playingPath belongs to each instance.
	 */
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Whenever playing is true, playingDrawable and playingImage have been set, either by
	 * playVoice or by bindVoiceRight; stopPlaying relies on this.
	 */
	static boolean playing = false;
	private String playingPath = "";
	int playingPosition = 0;
	static AnimationDrawable playingDrawable;
	static ImageView playingImage;

	long prevTimestamp = 0;
	long currentTimestamp = 0;

	/**
	 * Does nothing unless a clip is playing; otherwise stops the player if it is still running,
	 * clears the flag, stops the animation and puts the still icon back on the last animated view.
	 */
	public static void stopPlaying() {
		if (playing) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			playing = false;
			playingDrawable.stop();
			playingImage.setImageResource(R.drawable.qw);
		}
	}

	final void playVoice(String path, final ImageView imageView) {
		Log.i("sss", "kaishi");
		// Any running clip is stopped first and its row reset, so at most one voice row animates
		// at a time.
		if (playing) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			playing = false;
			playingDrawable.stop();
			playingImage.setImageResource(R.drawable.qw);
		}

		if (!playing) {
			imageView.setImageResource(R.drawable.voice_anim);
			final AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
			ad.start();
			// A new MediaPlayer is created for every clip, and the static field is replaced with
			// it.
			mediaPlayer = new MediaPlayer();
			try {
				Log.i("sss", "kaishi" + path);
				// setDataSource and prepare run synchronously on the calling thread; the state
				// fields are updated only after start succeeds.
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();

				playing = true;
				playingPath = path;
				playingImage = imageView;
				playingDrawable = ad;
				// The completion listener receives this adapter so it can act on the playback
				// state when the clip ends.
				mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
			} catch (IOException ee) {
				Log.i("sss", "结束2" + ee.toString());
				ee.printStackTrace();
				// On failure the playing fields still refer to the last successful playback; if
				// there has been none they are null, and the inner catch shows the
				// xn_toast_filempty toast instead.
				try {
					playingDrawable.stop();
					playingImage.setImageResource(R.drawable.qw);
				} catch (Exception e) {
					Toast.makeText(context,R.string.xn_toast_filempty,Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				playing = false;
			} else
				playing = false;
		}
	}
	
	public void showCopyPopup(
			Context context, // 上下文环境
			View parent, // PopupWindow所在的父视图
			int type,
			int position){
				
		// 定义布局加载器
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	
		View view = inflater.inflate(R.layout.xn_popupwindow_copy, null);
		// 声明PopupWindow对象
		final PopupWindow pw = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable lets a tap elsewhere dismiss the popup.
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
        pw.update();
        // PopupWindow only reacts to outside touches when it has a background, so an empty
        // BitmapDrawable is set.
        pw.setBackgroundDrawable(new BitmapDrawable());

		// 获取parent在屏幕所在位置
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
         
		// Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
		// which the position below needs.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int PopffsetY = view.getMeasuredHeight();
		
	    int measuredWidth = view.getMeasuredWidth();
		
		// The popup is centred over parent and nudged 16 px right for type 0 or left for type 1,
		// and any other type puts it at x = 0; its top sits four fifths of its height above
		// parent. Example: parent at x 100, width 200, popup width 80 and height 60 at y 500 gives
		// x 176 for type 0, x 144 for type 1 and y 452.
		pw.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, type == 0 ? 
				location[0] - measuredWidth / 2 + parent.getWidth() / 2 + 16
				:type == 1 ? 
				location[0] - measuredWidth / 2 + parent.getWidth() / 2 - 16
				:0 , location[1] - PopffsetY * 4/5);
			
		// 获取PopupWindow视图容器下的按钮，并设置单击事件
		Button copy = (Button) view.findViewById(R.id.btn_copytext);
		// The copy listener gets the row position, the anchor view, the context and the popup, the
		// last of these so it can be dismissed after copying.
		copy.setOnClickListener(new CopyButtonClickListener(this, position,parent, context,pw));
		
	}
}
