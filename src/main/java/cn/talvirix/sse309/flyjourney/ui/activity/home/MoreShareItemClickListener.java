/*
 * Opens the share details screen for the tapped shared order, passing that order in a bundle under
 * the "shareOrder" key.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.home;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.SharedPostAdapter;

import java.io.Serializable;

class MoreShareItemClickListener implements SharedPostAdapter.OnSharedItemClickListener {
    final MoreShareActivity activity;

    MoreShareItemClickListener(MoreShareActivity ctx){
        activity = ctx;
    }

    @Override
    public void onSharedItemClick(int position, Object data) {
        Bundle bundle = new Bundle();
        // The order is looked up by position in the activity's list, not taken from data, and must
        // be Serializable or this cast throws.
        bundle.putSerializable("shareOrder", (Serializable) activity.shareOrders.get(position));
        activity.jumpWithBundle(ShareDetailsActivity.class, bundle);
    }
}
