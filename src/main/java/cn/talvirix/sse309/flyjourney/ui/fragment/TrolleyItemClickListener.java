/*
 * Opens GoodsDetailsActivity for the tapped trolley entry, passing its id under the "id" key.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.activity.goods.GoodsDetailsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.TrolleyAdapter;

class TrolleyItemClickListener implements TrolleyAdapter.OnItemClickListener {
    final TrolleyFragment fragment;

    TrolleyItemClickListener(TrolleyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object obj) {
        Bundle extras = new Bundle();
        extras.putInt("id", fragment.trolleyItems.get(position).getId());
        // This goes through openActivityWithExtras, a plain startActivity, so no result comes
        // back, unlike the goods list tap.
        fragment.openActivityWithExtras(GoodsDetailsActivity.class, extras);
    }
}
