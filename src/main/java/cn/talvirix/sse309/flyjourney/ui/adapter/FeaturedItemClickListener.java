/*
 * Forwards a tap on a featured row to the adapter's item listener, if one is set, with the
 * position and Itinerary captured at bind time; with no listener the tap does nothing.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.Itinerary;

class FeaturedItemClickListener implements View.OnClickListener {
    final FeaturedGoodsAdapter adapter;
    final int position;
    final Itinerary goods;

    FeaturedItemClickListener(FeaturedGoodsAdapter source, int pos, Itinerary itinerary) {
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
