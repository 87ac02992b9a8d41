/*
 * Passes a tap on a whole gift row to GiftAdapter's item listener, with the position and OrderInfo
 * captured at bind time. Nothing happens when no listener is registered.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.OrderInfo;

class GiftItemClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final int position;
    final OrderInfo gift;

    GiftItemClickListener(GiftAdapter adapter, int position, OrderInfo gift) {
        this.adapter = adapter;
        this.position = position;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, gift);
        }
    }
}
