/*
 * Closes the user info screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *用户信息
 *
 */

class UserInfoBackListener implements View.OnClickListener {

    final UserInfoActivity owner;

    UserInfoBackListener(UserInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
