/*
 * Closes the shared-goods screen when the back view is clicked, by finishing the owning activity.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

/**
 *点击之后返回
 *
 */

class SharedGoodsBackListener implements View.OnClickListener {

    final MySharedGoodsActivity owner;

    SharedGoodsBackListener(MySharedGoodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
