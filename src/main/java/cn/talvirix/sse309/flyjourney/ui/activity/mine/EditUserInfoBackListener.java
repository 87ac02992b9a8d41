/*
 * Closes the user-info editing screen when the back view is clicked, by finishing the owning
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 * 当点击返回按钮时
 *
 */

class EditUserInfoBackListener implements View.OnClickListener {

    final EditUserInfoActivity owner;

    EditUserInfoBackListener(EditUserInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
