/*
 * Click listener that hands every click to the FeedbackActivity's submitFeedback method, so the
 * activity keeps all submission logic.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
