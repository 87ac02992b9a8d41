/*
 * Closes SendVerifyCodeActivity when the attached view is clicked, by calling finish on the held
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class SendVerifyCodeCloseListener implements View.OnClickListener {
    final SendVerifyCodeActivity activity;

    SendVerifyCodeCloseListener(SendVerifyCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
