/*
 * Click listener that finishes the FeedbackActivity passed to its constructor, whatever view was
 * clicked.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class FeedbackFinishListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFinishListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
