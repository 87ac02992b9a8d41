/*
 * Closes the message center screen when the back view is clicked, by finishing the owning
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 * 消息中心返回键
 *
 */

class MsgCenterBackListener implements View.OnClickListener {

    final MsgCenterActivity owner;

    MsgCenterBackListener(MsgCenterActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
