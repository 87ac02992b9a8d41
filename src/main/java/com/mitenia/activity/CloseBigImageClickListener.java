/*
 * Closes the XNBigImageActivity it was constructed with when the attached view is clicked, by
 * calling finish on it.
 */
package com.mitenia.activity;

import android.view.View;

class CloseBigImageClickListener implements View.OnClickListener {
    final XNBigImageActivity activity;

    CloseBigImageClickListener(XNBigImageActivity paramXNBigImageActivity) {
        this.activity = paramXNBigImageActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
