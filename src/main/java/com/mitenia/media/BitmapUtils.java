package com.mitenia.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩用的工具：计算采样率，保存压缩后的图片。
 */
public class BitmapUtils {

	/**
	 * The largest power of 2 that keeps both sides at or above the requested size; 1 when the
	 * image is already small enough.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Saves the bitmap as a JPEG in /Ntalker/compressedpic/ on external storage and returns the
	 * file's path. A write failure is thrown to the caller.
	 */
	public static String saveBitmap(Bitmap bitmap, String name) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Ntalker/compressedpic/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		return file.getAbsolutePath();
	}
}
