/*
 * Opens the share detail screen for a tapped shared item and passes it that item from the
 * activity's goods list.
 */
package cn.talvirix.sse309.flyjourney.ui.activity.mine;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.ui.activity.ShareDetailsActivity;
import cn.talvirix.sse309.flyjourney.ui.adapter.SharedPostAdapter;

import java.io.Serializable;

/**
 * 选中商品时跳转到详情页面去
 *
 */

class SharedGoodsItemClickListener implements SharedPostAdapter.OnSharedItemClickListener {

    final MySharedGoodsActivity owner;

    SharedGoodsItemClickListener(MySharedGoodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedItemClick(int position, Object bean) {
        Bundle bundle = new Bundle();
        // The item is taken by position from owner.goods, not from bean, and is cast to
        // Serializable so it can travel in the bundle under shareOrder.
        bundle.putSerializable("shareOrder", (Serializable) owner.goods.get(position));
        owner.jumpWithBundle(ShareDetailsActivity.class, bundle);
    }
}
