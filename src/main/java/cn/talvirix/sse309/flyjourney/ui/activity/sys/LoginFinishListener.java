/*
 * Click listener that closes the LoginActivity given to its constructor by calling finish.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.view.View;

class LoginFinishListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginFinishListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
