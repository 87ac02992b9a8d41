/*
 * Handles a tap on a cart row's delete icon by opening a confirm dialog built from string
 * resources. Nothing is sent until the confirm button runs DeleteConfirmListener, which gets this
 * listener to reach the row's Itinerary and the TrolleyAdapter.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.R;
import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.util.DialogUtil;

class DeleteClickListener implements View.OnClickListener {
    final TrolleyAdapter adapter;
    final Itinerary goods;

    DeleteClickListener(TrolleyAdapter source, Itinerary itinerary) {
        adapter = source;
        goods = itinerary;
    }

    @Override
    public void onClick(View v) {
        // 删除购物车商品确认
        DialogUtil.showConfirmDialogRes(adapter.context, R.string.tip, R.string.trolley_tip_delete_ensure,
                new DeleteConfirmListener(this), R.string.ensure,null,R.string.cancel, true);
    }
}
