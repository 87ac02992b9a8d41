/*
 * Decodes image files, streams and resources into bitmaps, scaled down by a sample size that is a
 * power of two up to 8 or a multiple of 8 above it. A caller first reads only the dimensions with
 * decodeBounds or decodeResourceBounds. It then passes those Options to decodeSampledFile or
 * decodeSampledStream, which set inSampleSize from two limits and switch the options to a full
 * decode. computeRawSampleSize picks the factor and computeSampleSize rounds it.
 */
package com.mitenia.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapDecoder {

	/**
	 * Passed as a limit to mean there is no bound on that dimension.
	 */
	public static final int NO_SIZE_LIMIT = -1;

	/**
	 * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates no
	 * pixels.
	 */
	public static Options decodeBounds(String path) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/**
	 * Throws FileNotFoundException for a missing file and returns null when decoding fails or
	 * memory runs out. The side limit is the larger of the two arguments and the pixel limit is
	 * their product: limits 100 and 200 give side 200 and 20000 pixels.
	 */
	public static Bitmap decodeSampledFile(String path, Options options,
			int maxPixelsLimit, int maxArea) throws FileNotFoundException {
		File file = new File(path);
		if (!file.exists())
			throw new FileNotFoundException();
		FileInputStream stream = new FileInputStream(file);

		if (options != null) {
			Rect rect = makeRect(maxPixelsLimit, maxArea);
			int rectWidth = rect.width();
			int rectHeight = rect.height();
			options.inSampleSize = computeSampleSize(options,
					rectWidth > rectHeight ? rectWidth : rectHeight,
					rectWidth == NO_SIZE_LIMIT && rectHeight == NO_SIZE_LIMIT ? NO_SIZE_LIMIT : rectWidth * rectHeight);
			// Must be cleared, or the decode would again fill only the bounds and return no
			// bitmap.
			options.inJustDecodeBounds = false;
		}
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (IOException e3) {
			e3.printStackTrace();
		} catch (OutOfMemoryError e) {

		}
		return bitmap;
	}

	public static Options decodeResourceBounds(Resources res, int resId) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		return options;
	}

	/**
	 * Sizes the image the same way as decodeSampledFile, but reads a stream the caller opened;
	 * this method closes that stream after decoding.
	 */
	public static Bitmap decodeSampledStream(FileInputStream stream,
			Options options, int maxPixelsLimit, int maxArea)
			throws FileNotFoundException {
		if (options != null) {
			Rect rect = makeRect(maxPixelsLimit, maxArea);
			int rectWidth = rect.width();
			int rectHeight = rect.height();
			options.inSampleSize = computeSampleSize(options,
					rectWidth > rectHeight ? rectWidth : rectHeight,
					rectWidth == NO_SIZE_LIMIT && rectHeight == NO_SIZE_LIMIT ? NO_SIZE_LIMIT : rectWidth * rectHeight);
			options.inJustDecodeBounds = false;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private static Rect makeRect(int maxPixelsLimit, int maxArea) {
		return new Rect(0, 0, maxPixelsLimit, maxArea);
	}

	/**
	 * Rounds the raw factor up to a power of two when it is at most 8, and up to the next multiple
	 * of 8 above that: raw 3 gives 4, raw 8 gives 8, raw 13 gives 16.
	 */
	public static int computeSampleSize(Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest factor that keeps w*h/factor² within the pixel limit, and
	 * upperBound is the largest that keeps both sides at least minSideLength. For a 4000x3000
	 * image with a 1,000,000 pixel limit and side 500, lower is ceil(sqrt(12)) = 4 and upper is
	 * min(8, 6) = 6, so 6 is returned and then rounded to 8.
	 */
	private static int computeRawSampleSize(Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == NO_SIZE_LIMIT) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == NO_SIZE_LIMIT) ? 128 : (int) Math
				.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// With only a pixel limit the smallest fitting factor is used, and with a side limit the
		// largest factor that still keeps both sides at or above it.
		if ((maxNumOfPixels == NO_SIZE_LIMIT)
				&& (minSideLength == NO_SIZE_LIMIT)) {
			return 1;
		} else if (minSideLength == NO_SIZE_LIMIT) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

}
