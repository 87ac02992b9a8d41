/*
 * Forwards a tap on a cart row to the adapter's item listener, if one is set, with the position
 * and Itinerary captured at bind time.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.Itinerary;

class TrolleyItemClickListener implements View.OnClickListener {
    final TrolleyAdapter adapter;
    final int position;
    final Itinerary goods;

    TrolleyItemClickListener(TrolleyAdapter source, int pos, Itinerary itinerary) {
        adapter = source;
        position = pos;
        goods = itinerary;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(position, goods);
        }
    }
}
