/*
 * Closes ResetPasswodActivity when the attached view is clicked.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class ResetPasswordCloseListener implements View.OnClickListener {
    final ResetPasswodActivity activity;

    ResetPasswordCloseListener(ResetPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
