/*
 * Closes the main sign-in screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 * 签到主页面返回的按钮点击响应
 *
 */

class SignInBackListener implements View.OnClickListener {

    final MySignInActivity owner;

    SignInBackListener(MySignInActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
