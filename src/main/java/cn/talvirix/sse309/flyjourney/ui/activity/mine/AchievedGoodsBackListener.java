/*
 * Closes the achieved-goods screen when the back view is clicked, by finishing the owning
 * activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *获奖商品的返回
 *
 */

class AchievedGoodsBackListener implements View.OnClickListener {

    final AchievedGoodsActivity owner;

    AchievedGoodsBackListener(AchievedGoodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
