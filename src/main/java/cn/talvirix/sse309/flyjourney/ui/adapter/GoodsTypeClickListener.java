/*
 * Forwards a tap on a goods type name to GoodsTypeAdapter's item listener with the bound position
 * and Passenger entry. It does not change GoodsTypeActivity.selectedIndex, which the adapter uses
 * for highlighting.
 */
package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.view.View;

import cn.talvirix.sse309.flyjourney.model.Passenger;

class GoodsTypeClickListener implements View.OnClickListener {
    final GoodsTypeAdapter adapter;
    final int position;
    final Passenger goodsType;

    GoodsTypeClickListener(GoodsTypeAdapter adapter, int position, Passenger goodsType) {
        this.adapter = adapter;
        this.position = position;
        this.goodsType = goodsType;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, goodsType);
        }
    }
}
