/*
 * Treats a press and release on the big image that are less than 500 ms apart as a tap, timing it
 * with the down and up times stored on XNBigImageActivity.
 */
package com.mitenia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

class BigImageTouchListener implements View.OnTouchListener {
	final XNBigImageActivity activity;

	BigImageTouchListener(XNBigImageActivity paramXNBigImageActivity) {
		this.activity = paramXNBigImageActivity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case 1:
			// Example: a down at 1000 ms and an up at 1300 ms give 300 < 500, which is a tap; a
			// 700 ms hold does nothing.
			activity.lastTouchTime = System.currentTimeMillis();
			// 短按：先隐藏底栏，底栏已隐藏时关闭页面
			if (activity.lastTouchTime - activity.lastTapTime < 500L)
				if (activity.bottomBar.getVisibility() == View.VISIBLE) {
					activity.bottomBar.setVisibility(View.GONE);
					activity.bottomBar.setAnimation(AnimationUtils
							.loadAnimation(activity, android.R.anim.slide_out_right));
					break;
				} else {
					activity.finish();
					break;
				}
			break;
		case 0:
			activity.lastTapTime = System.currentTimeMillis();
			break;
		}

		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
