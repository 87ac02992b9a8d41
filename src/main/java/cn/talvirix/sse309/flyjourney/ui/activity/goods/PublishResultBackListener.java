/*
 * Click listener that closes the PublishResultActivity it was built with by calling finish on it.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.view.View;

class PublishResultBackListener implements View.OnClickListener {
    final PublishResultActivity activity;

    PublishResultBackListener(PublishResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
