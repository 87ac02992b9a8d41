/*
 * Sends a tap on a latest-list item to one of two screens, chosen by the item's arrival flag, and
 * passes what that screen needs in a Bundle.
 */
package cn.talvirix.sse309.flyjourney.ui.fragment;

import android.os.Bundle;

import cn.talvirix.sse309.flyjourney.model.Itinerary;
import cn.talvirix.sse309.flyjourney.ui.activity.goods.PublishResultActivity;
import cn.talvirix.sse309.flyjourney.ui.activity.latest.GoodsDetails2Activity;
import cn.talvirix.sse309.flyjourney.ui.adapter.LatestGoodsAdapter;

/**
 * 商品单击事件侦听器
 */
class GoodsItemClickListener2 implements LatestGoodsAdapter.OnItemClickListener {
    final LatestFragment fragment;

    GoodsItemClickListener2(LatestFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(int position, Object item) {
        // 传递商品ID
        Itinerary selectedItem = (Itinerary) item;
        Bundle bundle = new Bundle();
        // An isArrive of 1 sends product id, stage number and cover image to the result screen;
        // any other value opens the details screen with only an id.
        if (1 == selectedItem.getIsArrive()) {// 发布结果界面
            bundle.putInt("goodsId", selectedItem.getProductId());
            bundle.putInt("stageNum", selectedItem.getStageNum());
            bundle.putSerializable("goodsImageBean", selectedItem.getCover());
            fragment.openActivityWithExtras(PublishResultActivity.class, bundle);
        } else {
            // The id comes from the fragment's goodsList at the tapped position; LatestFragment
            // builds the adapter on that same list, so the index matches the tapped item.
            bundle.putInt("id", fragment.goodsList.get(position).getId());
            fragment.openActivityWithExtras(GoodsDetails2Activity.class, bundle);
        }
    }
}
