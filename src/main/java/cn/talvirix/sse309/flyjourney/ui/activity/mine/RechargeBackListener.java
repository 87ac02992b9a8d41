/*
 * Closes the recharge screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 * 钱包充值界面返回
 *
 */

class RechargeBackListener implements View.OnClickListener {

    final RechargeActivity owner;

    RechargeBackListener(RechargeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
