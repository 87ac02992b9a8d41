/*
 * Closes the shared-goods form: clicking the attached view calls finish() on the
 * AddSharedGoodsActivity passed in at construction.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.view.View;

class AddSharedGoodsFinishListener implements View.OnClickListener {
    final AddSharedGoodsActivity outer;

    AddSharedGoodsFinishListener(AddSharedGoodsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.finish();
    }
}
