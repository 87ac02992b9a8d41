/*
 * Forwards a click on one goods row to its AchievedGoodsAdapter's item listener, passing the
 * position and Itinerary captured at creation.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.Itinerary;

class GoodsClickListener implements View.OnClickListener {
    final AchievedGoodsAdapter holder;
    final int position;
    final Itinerary goods;
    
    GoodsClickListener(AchievedGoodsAdapter mobilegoodsadapter, int i, Itinerary goods) {
        this.holder = mobilegoodsadapter;
        this.position = i;
        this.goods = goods;
        
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets the click; with
        // none set the click is ignored.
        if(holder.itemListener != null)
        {
            holder.itemListener.onItemClick(position, goods);
        }
    }
}
