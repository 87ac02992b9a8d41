/*
 * Opens ShareDetailsActivity for a tapped share post. It looks the post up in the activity's
 * shareOrders by adapter position and passes it as a Serializable under the key shareOrder.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.goods;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.adapter.SharedPostAdapter;
import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;

import java.io.Serializable;

class ShareOrderItemClickListener implements SharedPostAdapter.OnSharedItemClickListener {
    final GoodsShareActivity activity;

    ShareOrderItemClickListener(GoodsShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedItemClick(int position, Object item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareOrder",
                (Serializable) activity.shareOrders.get(position));
        activity.jumpWithBundle(ShareDetailsActivity.class, bundle);
    }
}
