/*
 * Main-thread handler that, on message 100, builds a PhotoViewAttacher on the activity's image
 * view, stores it in the activity's photoView field and installs tap and long-press listeners;
 * other codes are ignored.
 */
package com.mitenia.activity;

import android.os.Handler;
import android.os.Message;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoHandler extends Handler {
	
	final XNBigImageActivity activity;

	PhotoHandler(XNBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:

			activity.photoView = new PhotoViewAttacher(activity.imageView);

			activity.photoView.setOnPhotoTapListener(new PhotoTapListener(this));
			activity.photoView.setOnLongClickListener(new PhotoLongClickListener(this));
			
			break;

		default:
			break;
		}

	}
}
