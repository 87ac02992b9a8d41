/*
 * Click listener that starts the authQq login flow on the LoginActivity passed in.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class LoginSecondClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSecondClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.authQq();
    }
}
