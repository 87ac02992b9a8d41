/*
 * Holds one shared table from emoji codes to drawable names and turns text into SpannableStrings
 * that show those codes as images. loadEmojis must run before the span methods can match anything.
 * parseEmojiList fills the code table and makes an item for each code whose drawable exists. It
 * then splits the items into picker pages of twenty plus a trailing delete entry. highlightKeyword
 * also colours and underlines a keyword, and buildIconSpannable covers a whole text with one
 * scaled icon.
 */
package com.mitenia.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

import com.mitenia.activity.ChatActivity;
import com.mitenia.model.StatusInfo;
import com.mitenia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

	/**
	 * Number of emoji per page; getPage pads each page to this size and then appends one delete
	 * entry, so a page holds pageSize + 1 items.
	 */
	private int pageSize = 20;

	private HashMap<String, String> codeToResource = new HashMap<String, String>();
	private List<StatusInfo> items = new ArrayList<StatusInfo>();
	/**
	 * This list and items both grow on every parseEmojiList call, and nothing here clears them.
	 */
	public List<List<StatusInfo>> pages = new ArrayList<List<StatusInfo>>();
	private static EmojiManager instance;

	/**
	 * Creates the instance on the first call, with no locking.
	 */
	public static EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	private EmojiManager() {

	}

	public SpannableString highlightKeyword(Context context, String text,
			String key) {
		SpannableString highlightedString = new SpannableString(text);
		if (text.contains(key)) {
			String item = text.substring(text.indexOf(key));
			if (item.contains(" ")) {
				item = item.substring(0, item.indexOf(" "));
			}
			highlightedString.setSpan(new ForegroundColorSpan(0xff0000ff),
					text.indexOf(item),
					(text.indexOf(item)) + item.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			UnderlineSpan span = new UnderlineSpan();
			highlightedString
					.setSpan(span, text.indexOf(item), (text.indexOf(item))
							+ item.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// Errors from emoji replacement are swallowed, so the highlighted text is still returned.
		Pattern pattern = Pattern
				.compile("", Pattern.CASE_INSENSITIVE);
		try {
			replaceEmojis(context, highlightedString, pattern, 0);
		} catch (Exception e) {

		}
		return highlightedString;
	}

	public SpannableString toEmojiSpannable(Context context, String content) {
		SpannableString spannableString = new SpannableString(content);
		Pattern pattern = Pattern
				.compile("", Pattern.CASE_INSENSITIVE);
		try {
			replaceEmojis(context, spannableString, pattern, 0);
		} catch (Exception e) {

		}
		return spannableString;
	}

	/**
	 * Returns null for empty text. The scaled width comes from the source height and the height
	 * from the width, each times the screen scale minus 4 pixels: a square 40-pixel icon at scale
	 * 1.5 becomes 56 by 56.
	 */
	@SuppressLint("NewApi")
	public SpannableString buildIconSpannable(Context context, int drawableId,
			String context_text) {
		if (TextUtils.isEmpty(context_text)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				drawableId);

		Bitmap result = Bitmap.createScaledBitmap(bitmap, (int) (bitmap
				.getHeight() * ChatActivity.screenScale) - 4, (int) (bitmap.getWidth() * ChatActivity.screenScale) - 4, true);
		ImageSpan imageSpan = new ImageSpan(context, result);
		SpannableString spannableString = new SpannableString(context_text);
		spannableString.setSpan(imageSpan, 0, context_text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Finds the first match at or after position that maps to an existing drawable, spans it, then
	 * recurses from the match end with a fresh matcher and breaks this loop. Each replaced emoji
	 * therefore adds one level of recursion.
	 */
	private void replaceEmojis(Context context, SpannableString spannable,
			Pattern pattern, int position) throws Exception {
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			String group = matcher.group();
			if (matcher.start() < position)
				continue;
			String name = codeToResource.get(group);
			if (TextUtils.isEmpty(name))
				continue;
			int resourceId = context.getResources().getIdentifier(name,
					"drawable", context.getPackageName());
			if (resourceId == 0)
				continue;
			Drawable drawable = context.getResources().getDrawable(resourceId);
			// Both sides come from the drawable's minimum height, so the image is drawn square.
			int w = (int) (drawable.getMinimumHeight() * ChatActivity.screenScale);
			int h = (int) (drawable.getMinimumHeight() * ChatActivity.screenScale);
			drawable.setBounds(0, 0, w, h);
			ImageSpan imageSpan = new ImageSpan(drawable);
			int end = matcher.start() + group.length();
			spannable.setSpan(imageSpan, matcher.start(), end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The recursion ends when a match reaches the end of the text or when no later usable
			// match is found.
			if (end < spannable.length())
				replaceEmojis(context, spannable, pattern, end);
			break;
		}
	}

	/**
	 * Fills the table from AssetLines.createPlaceholderList instead of from the asset reader.
	 */
	public void loadEmojis(Context context) {
		List<String> lines = AssetLines.createPlaceholderList();
		parseEmojiList(lines, context);
	}

	/**
	 * Each line is split into a resource part and a code, and the resource name is the first part
	 * cut at its last separator. The code maps to that name even when no drawable exists, but only
	 * codes with a drawable become picker items. Any exception, such as a line with too few parts,
	 * stops parsing and skips building the pages.
	 */
	public void parseEmojiList(List<String> list, Context context) {
		try {
			if (list == null) {
				return;
			}
			for (String format : list) {
				String[] lineEntries = format.split("");
				String resourceName = lineEntries[0].substring(0, lineEntries[0]
						.lastIndexOf(""));
				codeToResource.put(lineEntries[1], resourceName);
				Resources res = context.getResources();
				int imgId = res.getIdentifier(resourceName, "drawable", context
						.getPackageName());
				if (imgId != 0) {
					StatusInfo statusInfo = new StatusInfo();
					statusInfo.setStatus(imgId);
					statusInfo.setMessage(lineEntries[1]);
					statusInfo.setReason(resourceName);
					items.add(statusInfo);
				}
			}
			// The integer division happens first: 45 items give 2 + 0.1, which rounds up to 3
			// pages. 40 items give 2.1, so 3 pages, and the last page holds only blanks and the
			// delete entry; 0 items give 1 blank page.
			double allPage = items.size() / pageSize + 0.1;
			int pageCount = (int) Math.ceil(allPage);
			for (int i = 0; i < pageCount; i++) {
				pages.add(getPage(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// pads the page with empty entries and appends the delete button
	private List<StatusInfo> getPage(int page) {
		// The end index is clamped to the item count. Because page numbers stay below the count
		// computed in parseEmojiList, startIndex never exceeds the size.
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;
		if (endIndex > items.size()) {
			endIndex = items.size();
		}
		List<StatusInfo> list = new ArrayList<StatusInfo>();
		list.addAll(items.subList(startIndex, endIndex));
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				StatusInfo statusInfo = new StatusInfo();
				list.add(statusInfo);
			}
		}
		// This always holds after padding, so every page ends with the delete entry.
		if (list.size() == pageSize) {
			StatusInfo statusInfo = new StatusInfo();
			statusInfo.setStatus(R.drawable.face_del_icon);
			list.add(statusInfo);
		}
		return list;
	}

}
