/*
 * Long-press listener on the GIF web view that slides the bottom bar in only when it is GONE, so
 * presses while it is shown change nothing.
 */
package com.mitenia.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

class ShowBarLongClickListener implements View.OnLongClickListener {
	
	final XNBigImageActivity activity;
	
	ShowBarLongClickListener(XNBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		
		if(activity.bottomBar.getVisibility() == View.GONE){
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.bottomBar.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
		}
		
		// Returning true consumes the long press.
		return true;
	}
}
