/*
 * Handles the server's reply to a third-party login posted by the activity. It always closes the
 * progress dialog and shows a network error when the reply is null. Otherwise it toasts the
 * server's description, and when the result code is 1 it first closes the screen and saves the
 * session.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.umeng;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.RegisterResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;

/**
 * 第三方登录后回调
 */
class LoginCallback implements PostQueryTask.PostCallback<RegisterResponse> {
    final UMengShareSettingsActivity activity;

    LoginCallback(UMengShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RegisterResponse registerResponse) {
        // Dismissed first so the progress shown by loginToServer goes away on every outcome.
        DialogUtil.dismissProgress();
        if (registerResponse == null) {
            ToastUtil.showToastResId(activity, R.string.internet_error);
        } else {
            if (registerResponse.getResultCode() == 1) {
                // finish only schedules the close, so the save and the toast below still run.
                activity.finish();
                // 登录成功，保存本地的登录信息
                UserPrefs.saveUser(UserSession.getInstance());
            }
            ToastUtil.showToast(activity, registerResponse.getResultDescription());
        }
    }
}
