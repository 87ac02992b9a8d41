/*
 * Reads an app asset line by line into a list, and builds a fixed list of twenty placeholder
 * strings. The stream and reader live in static fields, so every call reuses the same two fields.
 */
package com.mitenia.media;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetLines {
	private static InputStream stream;
	private static BufferedReader reader;

	/**
	 * Returns the lines in file order without their line terminators, and an empty asset gives an
	 * empty list. Any IOException while opening or reading prints the trace and makes the result
	 * null.
	 */
	public static List<String> readAssetLines(Context context) {
		List<String> list = null;
		try {
			list = new ArrayList<String>();
			stream = context.getResources().getAssets().open("");
			reader = new BufferedReader(new InputStreamReader(stream, ""));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				list.add(line);
			}
			Log.i("", list.toString());
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		} finally {
			// Closes the raw stream and then the wrapping reader, and a failure on either close is
			// only printed so the other close still runs.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Returns a new list of exactly twenty entries on each call; EmojiManager.loadEmojis hands it
	 * to parseEmojiList in place of real asset lines.
	 */
	public static List<String> createPlaceholderList() {
		List<String> holders = new ArrayList<String>();
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		holders.add("");
		return holders;
	}
}
