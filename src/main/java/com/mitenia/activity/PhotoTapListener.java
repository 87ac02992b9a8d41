/*
 * Tap listener on the zoomable photo. A tap while the bottom bar is visible hides it with a
 * slide-out-right animation, and a tap while it is not visible closes the activity. Once the bar
 * is showing, closing therefore takes two taps.
 */
package com.mitenia.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.mitenia.media.Logger;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final PhotoHandler photoHandler;

	PhotoTapListener(PhotoHandler photoHandler) {
		this.photoHandler = photoHandler;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		Logger.log("tap", "onPhotoTap");
		if (photoHandler.activity.bottomBar.getVisibility() == View.VISIBLE) {
			photoHandler.activity.bottomBar.setVisibility(View.GONE);
			photoHandler.activity.bottomBar.setAnimation(AnimationUtils
					.loadAnimation(photoHandler.activity,
							android.R.anim.slide_out_right));
		} else {
			photoHandler.activity.finish();
		}
	}
}
