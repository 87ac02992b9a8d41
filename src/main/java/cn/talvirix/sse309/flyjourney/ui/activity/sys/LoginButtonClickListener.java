/*
 * Click listener that starts the authWeixin login flow on the LoginActivity it was constructed
 * with.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.authWeixin();
    }
}
