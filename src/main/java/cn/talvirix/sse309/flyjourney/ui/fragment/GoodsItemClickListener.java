/*
 * Opens GoodsDetailsActivity for the tapped goods entry, passing its id under the "id" key.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.activity.goods.GoodsDetailsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.FeaturedGoodsAdapter;

class GoodsItemClickListener implements FeaturedGoodsAdapter.OnItemClickListener {
    final GoodsFragment fragment;

    GoodsItemClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object obj) {
        Intent intent = new Intent(fragment.mainActivity, GoodsDetailsActivity.class);
        Bundle bundle = new Bundle();
        // position indexes goodsList directly, the list the adapter was built with. The obj
        // argument is not used.
        bundle.putInt("id", fragment.goodsList.get(position).getId());
        intent.putExtras(bundle);
        // The activity is started through MainActivity, so its result with request code 1 goes to
        // MainActivity's onActivityResult, not to GoodsFragment's.
        fragment.mainActivity.startActivityForResult(intent, 1);
    }
}
