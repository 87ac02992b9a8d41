/*
 * Full-screen viewer for a chat image, driven by the launching intent's "extension", "url" and
 * "locationurl" extras. A "gif" extension renders the URL inside an HTML page in a WebView. Any
 * other image goes to an ImageView, either fetched by ChatManager from the URL or decoded and
 * EXIF-rotated from the local path. A decoded image is then made zoomable when message 100 reaches
 * PhotoHandler. The bottom bar with back and save actions appears on the menu key or a long press.
 * saveAsGif and saveAsJpg write a bitmap to a timestamped file under xnuserstorage.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.track.ChatManager;
import com.mitenia.R;
import com.mitenia.media.BitmapDecoder;
import com.mitenia.media.Logger;
import com.mitenia.media.MediaManager;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片放大查看
 */
public class XNBigImageActivity extends Activity {

	private TextView backView;
	private TextView saveLocalView;
	
	public Context context;
	ImageView imageView;
	WebView gifView;
	
	/**
	 * Set by PhotoHandler on message 100, which this class sends only after decoding a local file,
	 * so it stays null for GIFs and URL-loaded images.
	 */
	PhotoViewAttacher photoView;
	
	LinearLayout bottomBar; // 底部的状态栏
	
	long lastTapTime = 0;
	long lastTouchTime = 0;
	
	String imageUrl; // 图片的链接
	
	/**
	 * Static, so it is shared across instances; assigned only in the non-GIF branch of onCreate.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xn_activity_showbigimage);

		context = XNBigImageActivity.this;
		bottomBar = (LinearLayout)findViewById(R.id.ll_pic_bottom);
		
		this.gifView = (WebView) findViewById(R.id.wv_biggif);
		this.imageView = (ImageView) findViewById(R.id.show_image_item);
		imageView.setDrawingCacheEnabled(true);
		backView = (TextView) findViewById(R.id.tv_pic_back);
		saveLocalView = (TextView) findViewById(R.id.tv_stolocal);

		Intent intent = getIntent();
		String extension = intent.getStringExtra("extension");
		imageUrl = intent.getStringExtra("url");
		String path = intent.getStringExtra("locationurl");
		
		backView.setOnClickListener(new CloseBigImageClickListener(XNBigImageActivity.this));
		saveLocalView.setOnClickListener(new SavePictureClickListener(XNBigImageActivity.this, extension));

		// The extension extra must be present, since a null value throws here.
		if (extension.equals("gif")) { // 如果是gif直接显示
			imageView.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);
			showGif(imageUrl);
		} else { // 其他格式图片显示
			gifView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			// Created before decoding so the handler exists when message 100 is sent below.
			handler = new PhotoHandler(XNBigImageActivity.this);
			imageView.setOnClickListener(new BigImageCloseListener(XNBigImageActivity.this));
			if(!TextUtils.isEmpty(path)){ // 图片已下载
				// The value "22" takes the same route as an empty path, loading from imageUrl
				// instead of the local file.
				if("22".equals(path)){ // 没有下载成功 
					ChatManager.getInstance().showImage(context, imageUrl, imageView);
				}else{ // 下载的路径存在
					try {
						int degree = MediaManager.getInstance().readExifRotation(path);
						int targetWidth = 1280; // 显示图片宽度
						int targetHeight = 720; //显示图片高度
						// Reads the file's bounds first, then decodes toward the 1280 by 720
						// target.
						Bitmap bmp = BitmapDecoder.decodeSampledFile(path, BitmapDecoder.decodeBounds(path),targetWidth, targetHeight);
						Bitmap rotateBmp = bmp;
						// A degree of 0 keeps the decoded bitmap; any other value, such as 90,
						// replaces it with rotateBitmap's result.
						if(degree!=0){ // 需要进行旋转
							rotateBmp = MediaManager.getInstance().rotateBitmap(degree, bmp);
						}
						imageView.setImageBitmap(rotateBmp); // 设置图片
						if(handler!=null){ // 追加初始化
							// Message 100 attaches zoom only after the bitmap is set; PhotoHandler
							// builds the PhotoViewAttacher on the loaded image.
							handler.sendEmptyMessage(100);
						}
					} catch (FileNotFoundException e) {}
				}
			}else{ // 图片加载
				ChatManager.getInstance().showImage(context, imageUrl, imageView);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu shows the bar and still passes the key to super; back finishes and returns true so
		// super does not see it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: // 保存本地
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showGif(String imagePath) {
		WebSettings settings = gifView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		gifView.setDrawingCacheEnabled(true);

		// GifWebViewClient keeps any navigation from the page inside this WebView.
		gifView.setWebViewClient(new GifWebViewClient(XNBigImageActivity.this));
		imagePath = imagePath.startsWith("/") ? "file://" + imagePath: imagePath;
		String htmlStr = "<HTML><body bgcolor='#FFFFFF'>"
				+ "<div align=center>" + "<IMG style='width:100%;'"
				+ "src='" + imagePath + "'/>" + "</div>"
				+ "</body>" + "</html>";

		gifView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);

		gifView.setOnLongClickListener(new ShowBarLongClickListener(XNBigImageActivity.this));
		gifView.setOnTouchListener(new BigImageTouchListener(XNBigImageActivity.this));
	}

	/**
	 * Returns without writing when the bitmap is null. Otherwise it creates the folder and file,
	 * then encodes the bitmap as JPEG at quality 100 into a file named with the millisecond time
	 * plus "user.gif".
	 */
	void saveAsGif(Bitmap realBitmap) throws Exception {

		File file;
		if (realBitmap == null) {
			return;
		}
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/xnuserstorage/";
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/xnuserstorage/"
				+ System.currentTimeMillis()
				+ "user.gif";
		File file2 = new File(filePath);
		if (!file2.exists()) {
			// mkdir creates only the last folder level; its parent is the external storage root.
			file2.mkdir();
		}
		file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			if (realBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
				bos.flush();
				bos.close();

			}
		} catch (Exception e) {
			Logger.log("time001", "---" + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as saveAsGif, but the file name ends in "user.jpg".
	 */
	final void saveAsJpg(Bitmap realBitmap) throws IOException {
		File file;
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/xnuserstorage/";
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/xnuserstorage/"
				+ System.currentTimeMillis()
				+ "user.jpg";
		File file2 = new File(filePath);
		if (!file2.exists()) {
			file2.mkdir();
		}
		file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			if (realBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
				bos.flush();
				bos.close();

			}
		} catch (Exception e) {
			Logger.log("time001", "---" + e.toString());
			e.printStackTrace();
		}

	}
}
