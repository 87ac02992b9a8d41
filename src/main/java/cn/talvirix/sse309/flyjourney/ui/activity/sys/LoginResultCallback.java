/*
 * Handles the login response. It always hides the progress dialog, shows a network error toast on
 * null, and otherwise shows the server's description.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.sys;

import android.content.Intent;

import cn.talvirix.sse309.flyjourney.net.PostQueryTask;
import cn.talvirix.sse309.flyjourney.response.LoginResponse;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.ToastUtil;

/**
 * <p>
 * 登陆回调函数
 * </p>
 */
class LoginResultCallback implements PostQueryTask.PostCallback<LoginResponse> {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginResponse response) {
        DialogUtil.dismissProgress();
        if (response == null) {
            ToastUtil.showToast(activity, "网络异常");
        } else {
            // Only result code 1 counts as success. On any other code nothing is saved, no
            // broadcast is sent and the screen stays open.
            if(response.getResultCode() == 1){
                activity.saveLoginState();
                // Local broadcast with action tabBadge and extra tabIndex 3, sent through the
                // activity's localBroadcastManager after the login state has been saved.
                Intent tabBadgeIntent = new Intent("cn.talvirix.sse309.flyjourney.tabBadge");
                tabBadgeIntent.putExtra("tabIndex", 3);
                activity.localBroadcastManager.sendBroadcast(tabBadgeIntent);
                activity.finish();
            }
            // Runs for every non-null response, so the server's description is shown for both
            // success and failure, even after finish.
            ToastUtil.showToast(activity, response.getResultDescription());
        }
    }
}
