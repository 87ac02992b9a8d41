/*
 * Finishes the registration round trip for RegisterActivity. It closes the progress dialog, then
 * reports either a network error or the server's description. Only result code 1 persists the
 * session and moves to MainActivity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.LoginResponse2;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.ui.activity.MainActivity;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;

class RegisterSuccessHandler implements PostQueryTask.PostCallback<LoginResponse2> {
    final RegisterActivity activity;

    RegisterSuccessHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginResponse2 result) {
        // The dialog is dismissed before any branch runs, so it closes on every outcome, including
        // a null result.
        DialogUtil.dismissProgress();
        if (result == null) {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        } else {
            // The server's description is shown; only result code 1 saves the session and opens the
            // main screen.
            ToastUtil.showToast(activity, result.getResultDescription());
            if (1 == result.getResultCode()) {
                // This saves the current UserSession singleton; nothing read from result is passed
                // to UserPrefs here.
                UserPrefs.saveUser(UserSession.getInstance());
                activity.jumpTo(MainActivity.class);
            }
        }
    }
}
