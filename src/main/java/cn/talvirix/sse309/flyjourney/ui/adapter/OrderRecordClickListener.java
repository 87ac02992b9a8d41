/*
 * Hands a tap on an order row to the OrderRecordAdapter's listener together with the bound
 * position and OrderItem. The listener is looked up at click time, and when none is set the tap
 * does nothing.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.OrderItem;

class OrderRecordClickListener implements View.OnClickListener {
    final OrderRecordAdapter adapter;
    final int position;
    final OrderItem item;

    OrderRecordClickListener(OrderRecordAdapter orderrecordadapter, int i, OrderItem record) {
        this.adapter = orderrecordadapter;
        this.position = i;
        this.item = record;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onOrderRecordClick(position,item);
        }
    }
}
