/*
 * Logs the user out as soon as it is created, then shows a confirm dialog saying the account
 * signed in elsewhere. Confirming goes to a login redirect listener and cancelling goes to an
 * exit-app listener. When a result comes back for request code 1, the activity finishes itself.
 */
package cn.talvirix.sse309.flyjourney.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.talvirix.sse309.flyjourney.util.DialogUtil;
import cn.talvirix.sse309.flyjourney.util.UserPrefs;

/**
 * holds the only one purpose of logout the user.
 */
public class DialogActivity extends AppCompatActivity {

    private static final String userInfoKey = "userInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logout happens before the dialog appears, so the session is cleared whichever button is
        // pressed.
        UserPrefs.logout();
        DialogUtil.showConfirmDialog(
                this,
                "下线通知",
                "您的账号在其他地方登陆，为了您的账号安全，请重新登陆。",
                new LoginRedirectListener(this),
                "确定",
                new ExitAppListener(this),
                "取消",
                false
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 异常状态处理。跳转到登陆界面以后关闭该Activity。
         */
        if (requestCode == 1) {
            finish();
        }
    }

    public void jumpForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivityForResult(intent, requestCode);
    }

}
