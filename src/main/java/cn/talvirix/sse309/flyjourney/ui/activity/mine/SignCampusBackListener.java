/*
 * Closes the campus sign screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *签到界面按键信息
 *
 */

class SignCampusBackListener implements View.OnClickListener {

    final SignCampusActivity owner;

    SignCampusBackListener(SignCampusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
