/*
 * Click listener that ends the XNBigImageActivity it was built with by calling finish on it.
 */
package com.mitenia.activity;

import android.view.View;

class BigImageCloseListener implements View.OnClickListener {
	
	final XNBigImageActivity activity;
	
	BigImageCloseListener(XNBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
