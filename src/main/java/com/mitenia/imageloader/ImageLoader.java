package com.mitenia.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片加载：网络地址或本地文件（以 "/" 开头）显示到 ImageView，加载中和失败时显示给定图片。
 */
public class ImageLoader {

	private static ImageLoader instance = null;

	private Context context;

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void display(String path, ImageView imageView, int loadingRes, int errorRes) {
		if (TextUtils.isEmpty(path)) {
			imageView.setImageResource(errorRes);
			return;
		}
		Picasso picasso = Picasso.with(context);
		if (path.startsWith("/")) {
			picasso.load(new File(path)).placeholder(loadingRes).error(errorRes).into(imageView);
		} else {
			picasso.load(path).placeholder(loadingRes).error(errorRes).into(imageView);
		}
	}
}
