/*
 * Long-press listener on the zoomable photo that logs the press and slides the activity's bottom
 * bar in from the left; returning false leaves the event unconsumed.
 */
package com.mitenia.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.mitenia.media.Logger;

class PhotoLongClickListener implements View.OnLongClickListener {

	final PhotoHandler photoHandler;
	
	PhotoLongClickListener(PhotoHandler photoHandler) {
		this.photoHandler = photoHandler;
	}

	@Override
	public boolean onLongClick(View v) {
		Logger.log("tap", "onLongClick");
		photoHandler.activity.bottomBar.setVisibility(View.VISIBLE);
		photoHandler.activity.bottomBar.setAnimation(AnimationUtils.loadAnimation(photoHandler.activity, android.R.anim.slide_in_left));
		return false;
	}
}
