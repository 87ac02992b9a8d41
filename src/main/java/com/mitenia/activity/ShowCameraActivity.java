/*
 * Takes a photo for the chat. onCreate launches a camera app with request code 200, telling it to
 * write into a timestamped file under Ntalker/locationpicture on external storage. The photoFile
 * field carries that file from takeCameraPhoto to onActivityResult. That method sends the path to
 * MediaManager as a "bitmap" if the file exists and is over 100 bytes, and otherwise shows a
 * cancel or failure toast. Each branch of the result handling resets FunctionAdapter.cameraOpened
 * to 0 and finishes.
 */
package com.mitenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.Toast;

import com.mitenia.adapter.FunctionAdapter;
import com.mitenia.R;
import com.mitenia.media.MediaManager;

import java.io.File;
import java.util.List;

/**
 * 拍照
 * 
 */
public class ShowCameraActivity extends Activity {
	
	public Context context;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xn_activity_showcamera);
		context = ShowCameraActivity.this;
		takeCameraPhoto();  // 拍照
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not read; success or cancel is decided by the file on disk.
		switch (requestCode) {
		case 200: // 请求码
			SystemClock.sleep(200); // 休眠
			if (photoFile.exists()) { // 判断文件的路径是否存在
				// A file of 100 bytes or fewer, such as an empty 0-byte file, counts as a failed
				// capture.
				if (photoFile.length() > 100) { // 判断文件长度
					String picturePath = "";
					try {
						picturePath = photoFile.getAbsolutePath(); // 获取存储的文件名
						if (picturePath != null) { // 判断路径是否为空
							MediaManager.getInstance().sendMedia(context, picturePath,"bitmap"); // 发送消息
						}
						FunctionAdapter.cameraOpened = 0;
						ShowCameraActivity.this.finish();
					} catch (Exception e) {
						FunctionAdapter.cameraOpened = 0;
						ShowCameraActivity.this.finish();
					}
				} else { // 文件长度小于100
					Toast.makeText(context, R.string.xn_showcameraactivity_fail,Toast.LENGTH_SHORT).show();
					FunctionAdapter.cameraOpened = 0;
					ShowCameraActivity.this.finish();
				}
			} else { // 取消拍照
				Toast.makeText(context,	R.string.xn_showcameraactivity_cancel, Toast.LENGTH_SHORT).show();
				FunctionAdapter.cameraOpened = 0;
				ShowCameraActivity.this.finish();
			}
			break;
		}
	}
	
	public void takeCameraPhoto() {
		boolean sdCardExist = Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) { // 存在
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 获取图片
			/* 保存图片的位置 */
			/* 存放照片的文件夹 */
			String fileName = System.currentTimeMillis() + "ntc.jpg"; // 存放文件的名称
			String dir = Environment.getExternalStorageDirectory()+ File.separator + "Ntalker" + File.separator+ "locationpicture" + File.separator; // 文件路径
			File fileDir = new File(dir);
			// mkdirs creates missing parent folders too, so both folder levels appear in one call.
			if (!fileDir.exists()) { // 判断路径是否已经存在
				fileDir.mkdirs(); // 创建路径
			}
			photoFile = null; // 照片文件为空
			try {
				photoFile = new File(dir, fileName); // 创建一个新的照片文件
			} catch (Exception e) {
			}

			// EXTRA_OUTPUT asks the camera app to write the full image to photoFile, which
			// onActivityResult later checks.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)); // 存储图片的路径
			
			// When no installed app can handle the capture intent, a toast is shown instead of
			// launching.
			List<ResolveInfo> list = context.getPackageManager()
					.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list == null || list.size() == 0) {
				Toast.makeText(context, R.string.xn_tt_cameratip_nofindapplication, Toast.LENGTH_SHORT).show(); // 照相功能
			} else {
				try {
					startActivityForResult(intent, 200); // 请求照相
				} catch(Exception e) {
					Toast.makeText(context, R.string.xn_showcameraactivity_abnormal, Toast.LENGTH_SHORT).show();
				}
			}
			
		} else { // 不存在
			// Without mounted external storage there is nowhere for the photo file, so the
			// activity closes.
			finish();
			Toast.makeText(context, R.string.xn_tt_sdcardtip_nofindsdcard, Toast.LENGTH_SHORT).show(); // 没有sd卡
		}
	}
}
