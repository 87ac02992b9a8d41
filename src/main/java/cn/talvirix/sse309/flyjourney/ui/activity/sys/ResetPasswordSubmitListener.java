/*
 * Submit button handler for ResetPasswodActivity that validates the password fields, then picks
 * the request by the screen's sourceActivity value.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class ResetPasswordSubmitListener implements View.OnClickListener {
    final ResetPasswodActivity activity;

    ResetPasswordSubmitListener(ResetPasswodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent unless checkPasswordInput passes. A sourceActivity of 1 sends a reset, 2
        // sends a change, and any other value sends nothing.
        if (activity.checkPasswordInput()) {
            if (activity.sourceActivity == 1) {
                activity.requestPasswordReset();
            } else if (activity.sourceActivity == 2) {
                activity.requestPasswordChange();
            }
        }
    }
}
