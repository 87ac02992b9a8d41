/*
 * Submits the sign-in for the current campus when the view is clicked, by calling submitSign on
 * the activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *提交结果
 *
 */

class SignCampusSubmitListener implements View.OnClickListener {

    final SignCampusActivity owner;

    SignCampusSubmitListener(SignCampusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitSign();
    }
}
