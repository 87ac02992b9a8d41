/*
 * Picks an image from the system gallery for the chat. onCreate opens the picker with request code
 * 1000. onActivityResult turns the returned URI into a file path, passes it to MediaManager as a
 * "bitmap" and finishes. A null result intent counts as a cancel and also finishes.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mitenia.R;
import com.mitenia.media.MediaManager;

/**
 * 选择本地相册图片
 * 
 */
public class ShowPhotoActivity extends Activity {

	String pickedPath; // 拾取路径
	public Context context;
	static com.mitenia.database.DatabaseHelper chatHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xn_activity_showphoto);
		context = ShowPhotoActivity.this;
		
		// 打开相册
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 到系统相册
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		switch (requestCode) {
		case 1000:
			// resultCode is not checked; a missing intent is what marks a cancelled pick.
			if (intent != null) {
				try {
					Uri uri = intent.getData();
					String pickedPath = ""; // 拾取路径
					try {
						ContentResolver contentResolver = this.getContentResolver(); // 获取内容解析
						// Asks the content resolver for the DATA column of the picked image, which
						// holds its file path.
						Cursor cursor = contentResolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null,null, null);
						cursor.moveToFirst();
						// Reads the data column of the first row as the file path; any failure here falls
						// back to the URI text.
						String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						cursor.close();
						pickedPath = path;
					} catch (Exception e) {
						pickedPath = uri.toString().replace("file://", "");
					}
					// A null DATA value skips both sending and finishing here.
					if (pickedPath != null) {
						MediaManager.getInstance().sendMedia(context,pickedPath,"bitmap"); // 加载bitmap到聊天页面
						ShowPhotoActivity.this.finish(); // 结束照片选择
					}
				} catch (Exception e) {
					ShowPhotoActivity.this.finish(); // 结束照片选择
				}
			}else{ // 点击了取消按钮
				ShowPhotoActivity.this.finish(); // 结束照片选择
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (pickedPath == null) { // 选择照片为空
			ShowPhotoActivity.this.finish(); // 结束Activity
		}
	}
}
