/*
 * Click listener that closes the ImageTextDetailsActivity it was built with by calling finish on
 * it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

class ImageTextBackListener implements View.OnClickListener {
    final ImageTextDetailsActivity activity;

    ImageTextBackListener(ImageTextDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
