/*
 * Dialog button listener that finishes the held DialogActivity and then starts LoginActivity for a
 * result, using MainActivity.REQUEST_LOGIN as the request code.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.DialogInterface;

import cn.talvirix.sse309.flyjourney.ui.activity.sys.LoginActivity;

/**
 * 设置跳转到登录页面
 */
class LoginRedirectListener implements DialogInterface.OnClickListener {

    final DialogActivity dialogActivity;

    LoginRedirectListener(DialogActivity mainActivity) {
        this.dialogActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogActivity.finish();
        dialogActivity.jumpForResult(LoginActivity.class, MainActivity.REQUEST_LOGIN);
    }
}
